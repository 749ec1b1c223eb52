/*
 * Shows one pushed message as a web page in an embedded WebView, built from the id intent extra,
 * and keeps links the user follows inside that same WebView.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.Request;

public class PushMessageDetailActivity extends BaseActivity {
	private WebView webview;
	private String messageId;

	@Override
	public int getLayout() {
		return R.layout.message_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initview();
	}

	public void initview() {
		setLeftImageBack();
		setTitle("消息详情");
		// A missing extra yields null, which string concatenation writes into the page path as the
		// text "null".
		messageId = getIntent().getStringExtra("id");

		webview = (WebView) findViewById(R.id.webView);
		webview.loadUrl("http://app.campus.example/appManager/message/getMessageOneInfoHtml/" + messageId + ".html");
		// Returning true after view.loadUrl makes clicked links load in this WebView instead of an
		// external browser.
		webview.setWebViewClient(new WebViewClient() {
			// 使网页不调用系统浏览器,设置webview使用本身的内核，实现内嵌在本地客户端
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}

	@Override
	public void onResponsed(Request req) {
	}

	@Override
	public void OnViewClick(View v) {
	}
}
