package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

/**
 * One statistics report, shown as the web server's page for its kind and id, like a notice
 * (type 1). The kinds come as "4", "2", "3" from the overview and as "complainli", "questionli",
 * "teacherli" from the paged lists.
 */
public class ActivityStatementInfo extends BaseActivity {

	private WebView wv_statement_info;

	@Override
	public int getLayout() {
		return R.layout.activity_statement_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setLeftImageBack();
		setTitle("报表详情");
		String type = getIntent().getStringExtra("type");
		if ("complainli".equals(type)) {
			type = "4";
		} else if ("questionli".equals(type)) {
			type = "2";
		} else if ("teacherli".equals(type)) {
			type = "3";
		}
		wv_statement_info = (WebView) findViewById(R.id.wv_statement_info);
		wv_statement_info.loadUrl(ApiType.imageUrl + "/home/index/getpage/id/" + getIntent().getStringExtra("id") + "/type/" + type);
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onResponsed(Request req) {
	}
}
