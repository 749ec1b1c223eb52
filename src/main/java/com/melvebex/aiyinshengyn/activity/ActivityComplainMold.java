/*
 * Serves as a shared category picker for complaints and leave requests. The int "type" extra picks
 * the mode: 100 loads complaint types and 101 loads leave types. Either reply fills a GridView
 * through one adapter. Tapping a cell passes that category's id as "typeId" to the complaint or
 * leave form and closes the picker. Any other type value sends no request, so the grid stays
 * empty.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.ComplainOrVacateMoldAdapter;
import com.melvebex.aiyinshengyn.bean.ComplainTypeBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

import java.util.List;

public class ActivityComplainMold extends BaseActivity {
	GridView moldList;
	ComplainOrVacateMoldAdapter adapter;
	private List<ComplainTypeBean.ComplainTypeInfo> typeList;
	/**
	 * -100 is also the default for a missing extra, and it matches neither mode.
	 */
	private int moldType = -100;

	@Override
	public int getLayout() {
		return R.layout.activity_complain_mold;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setLeftImageBack();

		moldType = getIntent().getIntExtra("type", -100);
		if (moldType == 100) {
			setTitle("投诉类型");
			requestData(1);
			showProgressDialog();
		} else if (moldType == 101) {
			// Leave mode sets an empty title.
			setTitle("");
			requestData(2);
			showProgressDialog();
		}

		moldList = (GridView) findViewById(R.id.gv_complian_mold_list);
		// A transparent ColorDrawable replaces the default selector, so tapped cells show no
		// highlight.
		moldList.setSelector(new ColorDrawable(0));
		moldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if (moldType == 100) {
					intent.setClass(mContext, ActivityComplain.class);
					// The position indexes typeList, the same list the adapter was given, so the
					// tapped cell and its id match.
					intent.putExtra("typeId", typeList.get(position).getId());
					startActivity(intent);
					finish();
				} else if (moldType == 101) {
					intent.setClass(mContext, ActivityVacate.class);
					intent.putExtra("typeId", typeList.get(position).getId());
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		// Both type APIs return a ComplainTypeBean, so one branch handles either reply.
		if (ApiType.COMPLAINTYPE.equals(req.getApi()) || ApiType.LEAVETYPE.equals(req.getApi())) {
			ComplainTypeBean result = (ComplainTypeBean) req.getData();
			typeList = result.getResult();

			// The adapter is created on the first reply and reused afterwards; each reply replaces
			// its list and reattaches it to the grid.
			if (adapter == null) {
				adapter = new ComplainOrVacateMoldAdapter(mContext);
				adapter.setList(typeList);
				moldList.setAdapter(adapter);
			} else {
				adapter.setList(typeList);
				moldList.setAdapter(adapter);
			}

		}
	}

	/**
	 * 请求数据
	 * 
	 * @param type
	 *            请求类型
	 */
	private void requestData(int type) {
		RequestParams params = new RequestParams();
		// The params are empty for both lists. Type 1 asks for complaint types, type 2 for leave
		// types, and any other value sends nothing.
		if (type == 1) { // 请求投诉类型
			execApi(ApiType.COMPLAINTYPE, params);
		} else if (type == 2) { // 请假类型
			execApi(ApiType.LEAVETYPE, params);
		}
	}

}
