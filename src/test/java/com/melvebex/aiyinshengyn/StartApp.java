package com.melvebex.aiyinshengyn;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvebex.aiyinshengyn.user.AppEntryAct;
import com.melvebex.aiyinshengyn.user.GuidAct;
import com.melvebex.aiyinshengyn.user.LoginActivity;

import org.junit.Test;

import schoolserver.SchoolServer;

/**
 * The start example (README): the app launched as a phone would, against the school's server
 * replacement, following its own navigation from the launcher to the hub with the data file's
 * sample account, and printing each screen it reaches. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		Activity entry = launch(AppEntryAct.class);
		show(entry, "routes the first launch");
		GuidAct guide = next(entry, GuidAct.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guid_imgs);
		show(guide, pages.getAdapter().getCount() + " guide pages");
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		click(guide, R.id.btn_goto_login);

		LoginActivity login = next(guide, LoginActivity.class);
		JsonObject user = server.table("users").get(0).getAsJsonObject();
		show(login, "logging in as " + SchoolServer.str(user, "username"));
		type(login, R.id.et_login_user_name, SchoolServer.str(user, "username"));
		type(login, R.id.et_login_user_password, SchoolServer.str(user, "password"));
		click(login, R.id.tv_login_login);
		waitForAnswers();

		MainActivity main = next(login, MainActivity.class);
		waitForAnswers();
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.ll_home_banner);
		show(main, "home tab, banner " + (banner.getChildCount() > 0 ? "showing the server's pictures" : "empty"));
		click(main, R.id.tv_main_tab_mine);
		waitForAnswers();
		show(main, "mine tab: " + text(main, R.id.tv_mine_nickname));
	}

	private static void show(Activity screen, String what) {
		TextView title = (TextView) screen.findViewById(R.id.tv_title_center_text);
		System.out.println("screen: " + screen.getClass().getSimpleName()
				+ (title != null && title.length() > 0 ? " \"" + title.getText() + "\"" : "") + " - " + what);
	}
}
