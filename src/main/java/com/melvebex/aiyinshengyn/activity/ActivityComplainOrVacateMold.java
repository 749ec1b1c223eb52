/*
 * Lets the user pick a complaint type or a leave type, then opens the matching form with the
 * chosen type id. The intent's "type" extra sets the mode at startup, and the mode chooses both
 * the request sent and the screen a click opens. The reply's list is kept in typeList and handed
 * to the adapter, so grid positions index into it.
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

/**
 * 选择投诉类型或者请假类型
 * 
 */
public class ActivityComplainOrVacateMold extends BaseActivity {

	
	GridView moldList;
	ComplainOrVacateMoldAdapter adapter;
	private List<ComplainTypeBean.ComplainTypeInfo> typeList;
	/**
	 * -100 means no mode; any value other than 100 or 101 sends no request and makes clicks do
	 * nothing.
	 */
	private int moldType=-100;
	
	@Override
	public int getLayout() {
		return R.layout.activity_complain_or_vacate_mold;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	/**
	 * 控件初始化
	 */
	private void initView(){
		
		setLeftImageBack();
		
		// 100投诉 101请假
		moldType = getIntent().getIntExtra("type", -100);
		if(moldType==100){
			setTitle("投诉类型");
			requestData(1);
			showProgressDialog();
		}else if(moldType==101){
			setTitle("请假类型");
			requestData(2);
			showProgressDialog();
		}
		
		
		moldList = (GridView) findViewById(R.id.gv_complian_or_vacate_mold_list);
		// A transparent selector, so tapping an item draws no highlight.
		moldList.setSelector(new ColorDrawable(0));
		moldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent();
				if(moldType == 100 ){
					
					intent.setClass(mContext, ActivityComplain.class);
					// position indexes typeList, which must be the same list last given to the
					// adapter.
					intent.putExtra("typeId", typeList.get(position).getId());
					startActivity(intent);
					// finish() closes this picker, so going back from the form skips it.
					finish();
					
				}else if (moldType == 101) {
					
					intent.setClass(mContext, ActivityVacate.class);
					intent.putExtra("typeId", typeList.get(position).getId());
					startActivity(intent);
					finish();
					
				}
			}
		});
		
	}
	
	public void OnViewClick(View v) {}

	@Override
	public void onResponsed(Request req) {

		disMissDialog();
		
		if(ApiType.COMPLAINTYPE.equals(req.getApi()) || ApiType.LEAVETYPE.equals(req.getApi())){
			
			ComplainTypeBean result = (ComplainTypeBean)req.getData();
			typeList = result.getResult();
			// Both API types share ComplainTypeBean; the adapter is created on the first reply and
			// reused after that, with the grid bound to it again each time.
			if(adapter==null){
				adapter = new ComplainOrVacateMoldAdapter(mContext);
				adapter.setList(typeList);
				moldList.setAdapter(adapter);
			}else{
				adapter.setList(typeList);
				moldList.setAdapter(adapter);
			}
			
		}
				
	}
	
	/**
	 * 1 maps to complaint types and 2 to leave types; other values send nothing.
	 */
	private void requestData(int type){
		RequestParams params = new RequestParams();
		if(type == 1 ){
			execApi(ApiType.COMPLAINTYPE, params);
		}else if(type == 2){
			execApi(ApiType.LEAVETYPE, params);
		}
	}

}
