/*
 * Lists the school's consultation types in a grid and opens ActivityConsulorConversation for the
 * one tapped. initView() wires the click handler and fires volley(), which posts the school id
 * and, on success, fills two parallel lists, names for display and ids for requests, before
 * setting a new adapter. A click reads both lists at the same position and passes them on as the
 * name and typeid extras.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.ConsulorTypeAdapter;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityConsulorType extends BaseActivity{

	GridView moldList;
	private int moldType = -100;
	private List<String> typeList;
	private List<String> idList;
	ConsulorTypeAdapter adapter;
	@Override
	public int getLayout() {
		return R.layout.activity_complain_or_vacate_mold;
	}
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setLeftImageBack();
		setTitle("咨询类型");
		moldList = (GridView) findViewById(R.id.gv_complian_or_vacate_mold_list);
		moldList.setSelector(new ColorDrawable(0));

		// Clicks can only come once an adapter is set, and that happens after typeList and idList
		// are filled, so both lists exist when position is read.
		moldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, ActivityConsulorConversation.class);
				intent.putExtra("name", typeList.get(position));
				intent.putExtra("typeid", idList.get(position));
				startActivity(intent);
			}
		});
		volley();
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
	}

	private void requestData(int i) {
	}
	private void volley(){
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
				"http://app.daai-group.com/appManagerInterface/consultationController/getConsultationTypeList.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("----------VolleyYes", response);
						try {
							// Both lists are replaced on each successful response, so a repeated
							// load does not append to the previous one.
							typeList = new ArrayList<String>();
							idList = new ArrayList<String>();
							JSONObject object = new JSONObject(response);
							JSONArray array = object.getJSONArray("result");
                            for (int i = 0; i < array.length(); i++) {
                            	JSONObject ob = null;
            					ob = (JSONObject) array.get(i);
            					// A read failure on one entry is swallowed and the loop moves to
            					// the next entry; the outer catch handles a body that isn't JSON
            					// or has no result array.
            					try {
            					typeList.add(ob.getString("name"));
            					idList.add(ob.getString("id"));
            					} catch (JSONException e) {

            					}
                            }
							
							// The adapter gets only the names; the matching ids stay in idList at
							// the same index.
							adapter = new ConsulorTypeAdapter(mContext);
					adapter.setList(typeList);
					moldList.setAdapter(adapter);
							Log.i("----------VolleyYes", response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure only a toast is shown and the grid is left as it was, empty
						// on the first load.
						ShowToast("网络连接失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 在这里设置需要post的参数
				Map<String, String> params = new HashMap<String, String>();
				// Only the school id is sent; this list is fetched in one request, without paging.
				params.put("schoolid", "" + ApiType.schoolid);
				return params;
			}

		};
		MyApplication.getHttpQueue().add(stringRequest);
	}
}
