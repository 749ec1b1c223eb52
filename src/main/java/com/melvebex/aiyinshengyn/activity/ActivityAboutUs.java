/*
 * Shows an about-us web page in a WebView, with an optional title from the launching intent; the
 * page URL ends with the shared school id from ApiType.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

public class ActivityAboutUs extends BaseActivity {

	private String title, type;
	private WebView mWebView;

	@Override
	public int getLayout() {
		return R.layout.activity_about_us;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setLeftImageBack();
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		mWebView = (WebView) findViewById(R.id.wv_about);
		// The title is replaced only when the caller passed a non-empty "title" extra.
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		mWebView.loadUrl("http://web.campus-service.example/home/index/getRegAgreementOrAboutUsPageInfo/type/2/schoolid/"+ApiType.schoolid);
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {
		// Any response only dismisses the progress dialog, since initView issues no API call
		// through execApi.
		disMissDialog();
	}

}
