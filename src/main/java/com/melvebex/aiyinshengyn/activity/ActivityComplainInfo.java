/*
 * Loads one complaint by the "id" extra and shows its title, text, time, replies and evaluation.
 * The complaint's state and reply fields decide which controls are visible. From here the user can
 * open the evaluation screen or file the complaint again; both requests go through execApi and
 * return through onResponsed, which tells them apart by API type. A static field keeps a reference
 * to the live instance so that other screens can reach it.
 */
package com.melvebex.aiyinshengyn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.ComplainInfoBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.view.StarBar;

public class ActivityComplainInfo extends BaseActivity {

	private String id;
	private TextView tv_complain_info_content, // 投诉内容
			tv_complain_info_evaluate_content, tv_complain_info_result_one, tv_complain_info_result_two, // 投诉管理处理结果反馈
			tv_complain_info_status, // 处理状态
			tv_complain_info_time, tv_complain_info_title, tv_complain_info_again_complain, // 再次投诉
			tv_complain_info_feedback_eveluate; // 反馈评价
	private StarBar rb_complain_info_eveluate_star;
	/**
	 * Holds the most recently created instance. It is set on every create and cleared when that
	 * instance is destroyed.
	 */
	public static Activity complain;

	@Override
	public int getLayout() {
		return R.layout.complain_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Every new instance overwrites the static reference, and onDestroy clears it only if it
		// still points here.
		complain = ActivityComplainInfo.this;
		initView();
	}

	private void initView() {
		setLeftImageBack();
		setTitle("投诉详情");

		id = getIntent().getStringExtra("id");
		tv_complain_info_content = (TextView) findViewById(R.id.tv_complain_info_content);
		tv_complain_info_evaluate_content = (TextView) findViewById(R.id.tv_complain_info_evaluate_content);
		tv_complain_info_result_one = (TextView) findViewById(R.id.tv_complain_info_result_one);
		tv_complain_info_result_two = (TextView) findViewById(R.id.tv_complain_info_result_two);
		tv_complain_info_status = (TextView) findViewById(R.id.tv_complain_info_status);
		tv_complain_info_time = (TextView) findViewById(R.id.tv_complain_info_time);
		tv_complain_info_title = (TextView) findViewById(R.id.tv_complain_info_title);
		tv_complain_info_again_complain = (TextView) findViewById(R.id.tv_complain_info_again_complain);
		tv_complain_info_feedback_eveluate = (TextView) findViewById(R.id.tv_complain_info_feedback_eveluate);
		rb_complain_info_eveluate_star = (StarBar) findViewById(R.id.rb_complain_info_eveluate_star);

		setViewClick(R.id.tv_complain_info_feedback_eveluate);
		setViewClick(R.id.tv_complain_info_again_complain);

		// The request is sent before the dialog is shown; onResponsed dismisses the dialog for
		// either API.
		requestData();
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_complain_info_feedback_eveluate:
			intent.setClass(mContext, ActivityEveluate.class);
			// The evaluation screen receives the info type "104" together with this complaint's
			// id.
			intent.putExtra("infoType", "104");
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.tv_complain_info_again_complain:
			// A repeat complaint sends only the id. Its reply shows a toast and does not reload
			// the details shown here.
			againComplain();
			showProgressDialog();
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		if (ApiType.COMPLAININFO.equals(req.getApi())) { // 投诉详情信息
			// The COMPLAININFO reply's data is cast to ComplainInfoBean, and the fields below are
			// read from its nested result.
			ComplainInfoBean result = (ComplainInfoBean) req.getData();
			ComplainInfoBean.ComplainInfo data = result.getResult();
			tv_complain_info_content.setText(data.getText()); // 顾客投诉的内容
			tv_complain_info_title.setText(data.getTitle()); // 顾客投诉的标题
			tv_complain_info_time.setText("投诉时间:" + data.getCreatetime()); // 顾客投诉的时间
			// State "1" is unhandled, "2" answered and "3" evaluated. Any other state fills only
			// the title, text and time.
			if ("1".equals(data.getState())) {
				tv_complain_info_status.setText("未处理");// 投诉处理状态
				// With neither reply filled, the star bar and both action links are hidden.
				if (TextUtils.isEmpty(data.getResone()) && TextUtils.isEmpty(data.getRestwo())) { // 处理结果未填写
					rb_complain_info_eveluate_star.setVisibility(View.GONE);
					tv_complain_info_again_complain.setVisibility(View.GONE);
					tv_complain_info_feedback_eveluate.setVisibility(View.GONE);
				} else { // 处理结果已经填写
					// Only the first reply alone is handled. If just the second reply is present,
					// nothing here changes.
					if (!TextUtils.isEmpty(data.getResone()) && TextUtils.isEmpty(data.getRestwo())) { // 处理结果1已填写, 结果2未填
						tv_complain_info_result_one.setText(data.getResone());
						tv_complain_info_again_complain.setVisibility(View.GONE);
						tv_complain_info_feedback_eveluate.setVisibility(View.VISIBLE);
					}
				}
			} else if ("2".equals(data.getState())) {
				tv_complain_info_status.setText("已答复");
				// The first reply alone shows both the feedback and repeat-complaint links.
				if (!TextUtils.isEmpty(data.getResone())) { // 填写了答复一
					tv_complain_info_result_one.setText(data.getResone());
					tv_complain_info_feedback_eveluate.setVisibility(View.VISIBLE);
					tv_complain_info_again_complain.setVisibility(View.VISIBLE);
				}
				// This runs after the block above. For example, with both replies present, the
				// repeat link is first made visible and then hidden, leaving only feedback.
				if (!TextUtils.isEmpty(data.getResone()) && !TextUtils.isEmpty(data.getRestwo())) { // 两次答复都有
					tv_complain_info_result_one.setText(data.getResone());
					tv_complain_info_result_two.setVisibility(View.VISIBLE);
					tv_complain_info_result_two.setText(data.getRestwo());
					tv_complain_info_again_complain.setVisibility(View.GONE);
				}
			} else if ("3".equals(data.getState())) {
				/** 已评价 */
				tv_complain_info_result_one.setText(data.getResone());
				tv_complain_info_result_two.setVisibility(View.VISIBLE);
				tv_complain_info_result_two.setText(data.getRestwo());

				tv_complain_info_evaluate_content.setVisibility(View.VISIBLE);
				rb_complain_info_eveluate_star.setVisibility(View.VISIBLE);
				tv_complain_info_evaluate_content.setText(data.getCon());
				// The score string must parse as a float; for example, "4.5" passes 4.5 to the
				// star bar.
				rb_complain_info_eveluate_star.setStarMark(Float.parseFloat(data.getSco()));
				tv_complain_info_feedback_eveluate.setVisibility(View.GONE);
				tv_complain_info_again_complain.setVisibility(View.GONE);
			}
		} else if (ApiType.AGAINCOMPLAIN.equals(req.getApi())) { // 再次投诉
			ShowToast("再次投诉成功");
		}
	}

	/**
	 * 请求信息详情数据
	 */
	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		execApi(ApiType.COMPLAININFO, params);
	}

	/**
	 * 再次投诉
	 */
	private void againComplain() {
		RequestParams params = new RequestParams();
		params.put("id", id); // 投诉ID
		execApi(ApiType.AGAINCOMPLAIN, params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps an older instance's destroy from clearing the reference held by
		// a newer one.
		if (complain == this) {
			complain = null;
		}
	}
}
