/*
 * Shows the detail screen for an item whose infoType and id arrive in the Intent, with a header, a
 * star rating and a list of evaluations. The type picks both the title and the request: 100 and
 * 101 go to TEACHERCONTENT with teacherid, while 102 and 103 go to LIVECONTENT with liveid.
 * onResponsed fills the header and the list from either reply. Users of type "3" may open
 * ActivityEveluate. When that screen returns result code 1002, the data is requested again.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.InfoEveluateAdapter;
import com.melvebex.aiyinshengyn.bean.InfoEveluateBean;
import com.melvebex.aiyinshengyn.bean.ListItemBean;
import com.melvebex.aiyinshengyn.bean.ListItemInfoBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.view.NoScrollListView;
import com.melvebex.aiyinshengyn.view.StarBar;

import java.util.List;

public class TeachLifeServiceInfoA extends BaseActivity {
	private NoScrollListView eveluateList;
	private ImageView iv_teaching_life_info_user_pic;
	private TextView tv_teaching_life_info_user_des;
	private TextView tv_teaching_life_info_user_name;
	private TextView tv_teaching_life_info_user_position;
	private TextView tv_teaching_life_info_user_star;
	private StarBar rb_teaching_life_info_user_star;
	private BitmapUtils imageLoader;
	private InfoEveluateAdapter adapter;
	private TextView tv_teaching_life_service_info_evaluate;
	/**
	 * Set only in initView, and true only for user type "3"; the evaluate click checks it.
	 */
	private boolean isEveluate = false;
	private String type;// 得到上一个界面传来的类型
	private String id;// 得到上一个界面传来的id
	/**
	 * Tracks whether the description is expanded; OnViewClick flips it.
	 */
	public boolean isSelected = false;
	private ImageButton downButton;
	private TextView comment;

	@Override
	public int getLayout() {
		return R.layout.activity_teaching_life_service_infoa;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		imageLoader = new BitmapUtils(mContext);
		setLeftImageBack();
		// 获得上一个界面传来的类型和id
		type = getIntent().getStringExtra("infoType");
		id = getIntent().getStringExtra("id");
		// 设置标题的文字
		if ("100".equals(type)) {
			setTitle("教师详情");
		} else if ("101".equals(type)) {
			setTitle("辅导员详请");
		} else if ("102".equals(type)) {
			setTitle("食堂详情");
		} else if ("103".equals(type)) {
			setTitle("店铺详情");
		}
		eveluateList = (NoScrollListView) findViewById(R.id.ns_teaching_life_service_info_evaluate_lista);

		iv_teaching_life_info_user_pic = (ImageView) findViewById(R.id.iv_teaching_life_info_user_pica);
		tv_teaching_life_info_user_des = (TextView) findViewById(R.id.tv_teaching_life_info_user_desa);
		tv_teaching_life_info_user_name = (TextView) findViewById(R.id.tv_teaching_life_info_user_namea);
		tv_teaching_life_info_user_position = (TextView) findViewById(R.id.tv_teaching_life_info_user_positiona);
		tv_teaching_life_info_user_star = (TextView) findViewById(R.id.tv_teaching_life_info_user_stara);
		rb_teaching_life_info_user_star = (StarBar) findViewById(R.id.rb_teaching_life_info_user_stara);
		tv_teaching_life_service_info_evaluate = (TextView) findViewById(R.id.tv_teaching_life_service_info_evaluatea);
		comment = (TextView) findViewById(R.id.comment);
		downButton = (ImageButton) findViewById(R.id.up_down);
		setViewClick(R.id.up_down);

		setViewClick(R.id.tv_teaching_life_service_info_evaluatea);
		// 显示加载框
		if (!TextUtils.isEmpty(id)) {
			requestData();
			showProgressDialog();
		}

		// 获得用户的类型
		getUserType();
		if (!getUserType().equals("1") && getUserType().equals("2")) {
		}
		// 根据用户类型判断是否可以评价
		if (getUserType().equals("3")) {
			isEveluate = true;
			tv_teaching_life_service_info_evaluate.setBackgroundResource(R.drawable.pingjia_bottom_cornor);
			tv_teaching_life_service_info_evaluate.setClickable(true);
		} else {
			isEveluate = false;
			tv_teaching_life_service_info_evaluate.setBackgroundResource(R.drawable.nopingjia_bottom_cornor);
			tv_teaching_life_service_info_evaluate.setClickable(false);
		}
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.up_down:
			// 展开或收起简介
			if (isSelected) {
				isSelected = false;
				downButton.setImageDrawable(getResources().getDrawable(R.drawable.green_down2));
				tv_teaching_life_info_user_des.setMaxLines(2);
			} else {
				isSelected = true;
				downButton.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow4));
				tv_teaching_life_info_user_des.setMaxLines(100);

			}
			break;

		case R.id.tv_teaching_life_service_info_evaluatea:

			// 可以评价时跳转评价页面
			if (isEveluate && !getUserType().equals("1") && !getUserType().equals("2")) {
				intent.setClass(mContext, ActivityEveluate.class);
				// 传递参数
				intent.putExtra("infoType", type);
				intent.putExtra("id", id);
				// Request code 1002 is matched in onActivityResult, where the result code must
				// also be 1002 before data is reloaded.
				startActivityForResult(intent, 1002);
			} else {
				ShowToast("对不起,你不能评价 ");
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回成功就刷新数据
		if (requestCode == 1002 && resultCode == 1002) {
			requestData();
		}
	}

	@Override
	public void onResponsed(Request req) {
		// 隐藏加载框
		disMissDialog();
		if (ApiType.TEACHERCONTENT.equals(req.getApi()) || ApiType.LIVECONTENT.equals(req.getApi())) {
			ListItemInfoBean itemInfoBean = (ListItemInfoBean) req.getData();
			ListItemInfoBean.ListItemInfoResult result = itemInfoBean.getResult();
			// 教师老师实体类
			ListItemBean content = result.getContent();
			List<InfoEveluateBean> list = result.getList();

			// The adapter is created once and reused; each later reply, such as a reload after
			// evaluating, replaces its list and attaches it again.
			if (adapter == null) {
				adapter = new InfoEveluateAdapter(mContext);
				adapter.setList(list);
				eveluateList.setAdapter(adapter);
			} else {
				adapter.setList(list);
				eveluateList.setAdapter(adapter);
			}
			tv_teaching_life_info_user_des.setText(content.getDes());
			tv_teaching_life_info_user_name.setText(content.getName());
			// The position line shows the title, falls back to the address, and keeps its previous
			// text when both are empty.
			if (!TextUtils.isEmpty(content.getTitle())) {
				tv_teaching_life_info_user_position.setText(content.getTitle());
			} else {
				if (!TextUtils.isEmpty(content.getAddr())) {
					tv_teaching_life_info_user_position.setText(content.getAddr());
				}
			}
			comment.setText("评价列表 (" + content.getCou() + "条)");
			// The text label uses the scoo field, but the star bar uses getSco(), and the stars
			// are set only when that value is non-empty.
			tv_teaching_life_info_user_star.setText(content.scoo + "分");
			// 有评分时设置星级
			if (!TextUtils.isEmpty(content.getSco())) {
				rb_teaching_life_info_user_star.setStarMark(Float.parseFloat(content.getSco()));
			}
			// An empty picture URL shows the default user image; any other value is loaded through
			// BitmapUtils.
			if (TextUtils.isEmpty(content.getPic())) {
				iv_teaching_life_info_user_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_user_title));
			} else {
				imageLoader.display(iv_teaching_life_info_user_pic, content.getPic());
			}

		}

	}

	private void requestData() {
		RequestParams params = new RequestParams();
		// 判断是老师还是店铺餐厅信息评价列表请求
		if ("100".equals(type) || "101".equals(type)) {
			params.put("teacherid", id);
			params.put("userid", getCurrentUserId());
			execApi(ApiType.TEACHERCONTENT, params);
		} else if ("102".equals(type) || "103".equals(type)) {
			params.put("liveid", id);
			params.put("userid", getCurrentUserId());
			execApi(ApiType.LIVECONTENT, params);

		}
	}
}
