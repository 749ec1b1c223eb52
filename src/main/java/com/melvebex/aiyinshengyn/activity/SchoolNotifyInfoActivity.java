/*
 * Shows a school notice by loading a page built from ApiType.imageUrl and the notifyId intent
 * extra into a WebView. onResponsed handles NOTIFYINFO replies by putting the result's title,
 * creation time and HTML content into the three text fields.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.NotifyInfoBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

public class SchoolNotifyInfoActivity extends BaseActivity {

	private TextView tv_school_notify_info_title;// 标题
	private TextView tv_school_notify_info_content;// 内容
	private TextView tv_school_notify_info_time;// 时间
	private String id;
	private WebView wv_school_notify_info;

	@Override
	public int getLayout() {
		return R.layout.activity_school_notify_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();

	}

	private void initView() {
		setLeftImageBack();
		setTitle("通知详情");
		wv_school_notify_info = (WebView) findViewById(R.id.wv_school_notify_info);

		id = getIntent().getStringExtra("notifyId");

		// The page path puts the notice id between fixed segments and ends with a type segment of
		// 1.
		wv_school_notify_info.loadUrl(ApiType.imageUrl + "/home/index/getpage/id/" + id + "/type/1");
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {
		// Closes the dialog for any reply, before the API type is checked.
		disMissDialog();
		if (ApiType.NOTIFYINFO.equals(req.getApi())) {
			NotifyInfoBean result = (NotifyInfoBean) req.getData();
			NotifyInfoBean.NotifyInfoResult data = result.getResult();
			// Html.fromHtml turns the returned markup into styled text for the TextView.
			tv_school_notify_info_content.setText(Html.fromHtml(data.getText()));
			tv_school_notify_info_time.setText(data.getCreatetime());
			tv_school_notify_info_title.setText(data.getTitle());
		}
	}
}
