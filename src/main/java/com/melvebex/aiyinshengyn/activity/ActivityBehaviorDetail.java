/*
 * Shows the details of one conduct record. It reads the "id" extra and posts it through Volley on
 * the application-wide request queue. It then fills five text views from the first element of the
 * "result" array in the JSON reply. This screen never calls execApi, so the base-class onResponsed
 * hook does nothing here, and any reply or JSON failure is only logged.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBehaviorDetail extends BaseActivity {
	private String id;
	private TextView title,content,time,type,user;
	@Override
	public int getLayout() {
		return R.layout.behavior_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
        initView();
	}

	private void initView() {
		setTitle("操行详情");
		setLeftImageBack();
		/** 获取intent传递过来的参数 */
		id = getIntent().getStringExtra("id");
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		time = (TextView) findViewById(R.id.time);
		type = (TextView) findViewById(R.id.type);
		user = (TextView) findViewById(R.id.user);
		volley();//发送网络请求获取数据
	}

	/**
	 * Builds a form-encoded POST whose single parameter is the record id. The success listener
	 * writes straight into the views found in initView, so that method must run first.
	 */
	private void volley() {
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://app.example/appManager/conductController/selectConductById2.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("----------VolleyYes", response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// The "result" field holds the array as a string, so it is read with
							// getString and then parsed a second time into a JSONArray.
							JSONArray records = new JSONArray(jsonObject.getString("result"));
							// Only the first record is shown. An empty array makes getJSONObject
							// throw JSONException, which the catch below logs, and the views keep
							// their layout text.
							JSONObject record = records.getJSONObject(0);
							title.setText(record.getString("title"));
							content.setText(record.getString("remark"));
							// Drops the last two characters of updatetime; for example, a
							// 21-character value shows its first 19.
							time.setText(record.getString("updatetime").substring(0,record.getString("updatetime").length()-2));
							type.setText(record.getString("conductTypeName"));
							user.setText(record.getString("createuser"));
							Log.i("----------VolleyYes", response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// String.valueOf turns a null error message into the text "null" so a
						// message is always logged.
						Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("id", id);
				return hashMap;
			}
		};
		MyApplication.getHttpQueue().add(stringRequest);
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			// Only the detail view opens another screen; clicks on any other id do nothing.
			case R.id.detail:
				intent.setClass(mContext, MyjiaoyiActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		
	}

}
