package com.melvebex.aiyinshengyn.activity;

import static com.melvebex.aiyinshengyn.activity.GradesTest.open;
import static com.melvebex.aiyinshengyn.activity.GradesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.AppTest;
import com.melvebex.aiyinshengyn.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class BehaviorTest extends AppTest {

	/** J44: the total conduct score and the records, newest first; a tap opens the record. */
	@Test
	public void showsScoreAndRecords() {
		ActivityBehavior behavior = open(loginAs("student", "campus2016"), "操行查询", ActivityBehavior.class);
		waitForAnswers();
		assertEquals("5", text(behavior, R.id.score));
		ListView records = (ListView) behavior.findViewById(R.id.behavior);
		assertEquals(3, records.getAdapter().getCount() - records.getFooterViewsCount());
		View absence = row(records.getAdapter(), 1, records);
		assertEquals("旷课一次", GradesTest.text(absence, R.id.title));
		assertEquals("旷课", GradesTest.text(absence, R.id.type));
		assertEquals("2016-11-03", GradesTest.text(absence, R.id.time));
		assertEquals("-2", GradesTest.text(absence, R.id.score));
		assertEquals(behavior.getResources().getColor(R.color.search_grade_red),
				((TextView) absence.findViewById(R.id.score)).getCurrentTextColor());

		records.performItemClick(absence, 1, 1);
		ActivityBehaviorDetail detail = next(behavior, ActivityBehaviorDetail.class);
		waitForAnswers();
		assertEquals("旷课一次", text(detail, R.id.title));
		assertEquals("11月3日上午高等数学课无故缺席。", text(detail, R.id.content));
		assertEquals("2016-11-03 10:15:00", text(detail, R.id.time));
		assertEquals("旷课", text(detail, R.id.type));
		assertEquals("王明", text(detail, R.id.user));
	}

	/** J45: the title bar's help image opens the conduct rules page, which the server serves. */
	@Test
	public void helpOpensTheRulesPage() throws Exception {
		ActivityBehavior behavior = launch(ActivityBehavior.class);
		waitForAnswers();
		click(behavior, R.id.iv_title_right_image);
		ActivityBehaviorClass rules = next(behavior, ActivityBehaviorClass.class);
		String url = shadowOf((WebView) rules.findViewById(R.id.wv_about)).getLastLoadedUrl();
		assertEquals("http://web.campus-service.example/home/index/getBehavior?schoolid=1", url);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(html, html.contains("<h2>违纪扣分</h2>") && html.contains("<li>旷课 -2分</li>"));
		}
	}
}
