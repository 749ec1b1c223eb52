/*
 * Lets the user write and submit a complaint of a category chosen earlier. The category id arrives
 * as the "typeId" extra. The title and content are trimmed and checked for emptiness, then sent
 * with the user id and token through execApi. When the submit response comes back, the screen
 * opens the success page and closes itself.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

public class ActivityComplain extends BaseActivity {
	private EditText et_complain_content, et_complain_title;
	private String typeId; // 投诉类别id

	@Override
	public int getLayout() {
		return R.layout.activity_complain_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setLeftImageBack();
		setTitle("投诉");

		// ActivityComplainMold puts this extra when the user taps a complaint category.
		typeId = getIntent().getStringExtra("typeId");

		et_complain_content = (EditText) findViewById(R.id.et_complain_content);
		et_complain_title = (EditText) findViewById(R.id.et_complain_title);

		setViewClick(R.id.tv_complain_submit);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_complain_submit:
			String title = et_complain_title.getText().toString().trim();
			String content = et_complain_content.getText().toString().trim();
			// The title is checked before the content, so at most one toast appears per tap and
			// nothing is sent until both are non-empty.
			if (TextUtils.isEmpty(title)) {
				ShowToast("请输入标提");
			} else if (TextUtils.isEmpty(content)) {
				ShowToast("请输入投诉内容");
			} else {
				// The progress dialog opened here is closed in onResponsed once the reply arrives.
				submintData(title, content);
				showProgressDialog("提交投诉中...");
			}
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		// The dialog is dismissed for every response, before the API type is checked.
		disMissDialog();
		if (ApiType.SUBMINTCOMPLAIN.equals(req.getApi())) {
			Intent intent = new Intent();
			intent.setClass(mContext, ActivityEveluateSucceed.class);
			// The int 101 is passed as "type" to the success page, and finish() takes this form
			// off the back stack.
			intent.putExtra("type", 101);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 提交投诉数据
	 * 
	 * @param title
	 * @param content
	 */
	private void submintData(String title, String content) {
		RequestParams params = new RequestParams();
		params.put("userid", getCurrentUserId());
		params.put("token", getToken());
		params.put("typeid", typeId);
		params.put("title", title);
		// The complaint body is sent under the key "text", while the title has its own key.
		params.put("text", content);
		execApi(ApiType.SUBMINTCOMPLAIN, params);
	}
}
