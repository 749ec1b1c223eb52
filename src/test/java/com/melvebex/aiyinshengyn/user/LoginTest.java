package com.melvebex.aiyinshengyn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvebex.aiyinshengyn.AppTest;
import com.melvebex.aiyinshengyn.MainActivity;
import com.melvebex.aiyinshengyn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTest {

	/** J3: the checks, the server's refusal, then a login that stores the session and opens the hub. */
	@Test
	public void logsInWithNameAndPassword() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_login_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.et_login_user_name, "student");
		click(login, R.id.tv_login_login);
		assertEquals("请输入密码", toast());
		type(login, R.id.et_login_user_password, "wrong-password");
		click(login, R.id.tv_login_login);
		waitForAnswers();
		assertEquals("用户名或密码错误", toast());
		assertNull(shadowOf(login).peekNextStartedActivity());

		MainActivity main = loginAs("student", "campus2016");
		assertEquals("1", pref("userid"));
		assertEquals("3", pref("userType"));
		assertEquals("20160101", pref("schoolnumber"));
		assertTrue(pref("token").startsWith("tk1"));
		assertEquals("student", pref("usern"));
		waitForAnswers();
		final List<ImageView> pictures = new ArrayList<ImageView>();
		collectImages((ViewGroup) main.findViewById(R.id.ll_home_banner), pictures);
		assertTrue("the banner shows pages", !pictures.isEmpty());
		waitFor("the banner's pictures", () -> pictures.get(0).getDrawable() != null);
	}

	/** J3: an answer that can't be mapped onto its bean is reported as a parse failure. */
	@Test
	public void unmappableAnswerIsAParseFailure() {
		server.raw("/appManagerInterface/user/login.html", c -> "<html>maintenance</html>");
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_login_user_name, "student");
		type(login, R.id.et_login_user_password, "campus2016");
		click(login, R.id.tv_login_login);
		waitForAnswers();
		assertEquals("解析数据失败", toast());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	private static void collectImages(ViewGroup group, List<ImageView> images) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ImageView) {
				images.add((ImageView) group.getChildAt(i));
			} else if (group.getChildAt(i) instanceof ViewGroup) {
				collectImages((ViewGroup) group.getChildAt(i), images);
			}
		}
	}

	/** J8: the same version downloads nothing; another one is downloaded and refused as unsigned. */
	@Test
	public void updateCheckDownloadsOnlyAnotherVersion() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch(LoginActivity.class);
		waitForAnswers();
		assertNull(toast());

		server.data.addProperty("version", "2.0");
		launch(LoginActivity.class);
		waitForAnswers();
		// the local download may already be done, so the start is looked for among all toasts
		assertTrue(ShadowToast.showedToast("开始下载"));
		waitFor("the package check", () -> "安装包校验失败".equals(toast()));
	}
}
