/*
 * Shows one consultation thread for the type chosen in ActivityConsulorType, posts new messages
 * and pages in older ones. volley() fetches a page of messages for the current typeid and student
 * number and rebuilds the list adapter from the shared messages list. send() posts the typed text
 * and, on success, calls volley() again for page 1. The isLoadmMore flag and the page counter are
 * shared state: every caller sets both before calling volley(), and its callbacks read them to
 * decide whether to replace or prepend rows, which pull indicator to stop and whether to roll the
 * page back.
 */
package com.melvebex.aiyinshengyn.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.ConversationAdapter;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityConsulorConversation extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	ListView messageList;
	Button mBtSend;
	EditText mEtContent;
	/**
	 * True while an older page is being fetched by the header pull; volley()'s callbacks read it
	 * to merge instead of replace and to undo the page advance on failure.
	 */
	private boolean isLoadmMore = false;
	private ConversationAdapter conversationAdapter;
	private List<JSONObject> messages = new ArrayList<JSONObject>();
	private AbPullToRefreshView mAbPullToRefreshView;
	/**
	 * Sent as start; 1 is the newest page, and each header pull asks for the next older one.
	 */
	private int page = 1;
	private String typeid;
	@Override
	public int getLayout() {
		return R.layout.activity_conversation;
	}
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setLeftImageBack();
		// Both extras are put by ActivityConsulorType for the tapped grid cell; typeid is sent
		// with every request made here.
		typeid = getIntent().getStringExtra("typeid");
		setTitle(getIntent().getStringExtra("name"));
		messageList = (ListView) findViewById(R.id.lv_listview_store_list);
		messageList.addFooterView(new View(this));
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_listview_store_list);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		messageList.setSelector(new ColorDrawable(0));
		messages = new ArrayList<JSONObject>();
		mEtContent = (EditText) findViewById(R.id.et_content);
		mBtSend = (Button) findViewById(R.id.bt_send);
		
		ViewGroup mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_conversation, null);

		View bott = new View(this);

		mViewGroup.addView(bott);

		bott.setBackgroundColor(getResources().getColor(R.color.search_grade_red));// 设置背景颜色

		// 设置控件大小
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
				.getDisplayMetrics());
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		bott.setLayoutParams(mParams);

		setViewClick(R.id.bt_send);
		volley();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send:
			// Empty text and text over 300 characters each get a toast, so only 1 to 300
			// characters ever reach send().
			if(mEtContent.getText().length() == 0){
				ShowToast("发送内容为空");
			}else if(mEtContent.getText().length()>300){
				ShowToast("发送文字不能超过300字");
			}else{
				send();
			}
			break;
		}
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The page is advanced before the request so the request asks for it; volley() steps it
		// back if that request fails.
		isLoadmMore = true;
		++page;
		volley();
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// A footer pull drops any paging and reloads page 1, replacing the whole list.
		isLoadmMore = false;
		page = 1;
		volley();
	}
	/**
	 * Posts the text as remark with school, type and student number; the field is read when Volley
	 * builds the request body, not at the moment send() is called.
	 */
	private void send(){
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
				"https://app.daai-group.com/appManagerInterface/consultationController/addConsultation.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("----------VolleyYes", response);
						try {
							JSONObject object = new JSONObject(response);
							// Code "1000" means the message was accepted: the input is cleared and
							// page 1 is reloaded so the new message shows; any other code shows
							// the server's msg text.
							if(object.getString("code").equals("1000")){
								mEtContent.setText("");
								isLoadmMore = false;
								page = 1;
								volley();
							}else{
								ShowToast(object.getString("msg"));
							}
							Log.i("----------VolleyYes", response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("----------VolleyNo", String.valueOf(error.getLocalizedMessage()));
						ShowToast("网络连接失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 在这里设置需要post的参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("schoolid", "" + ApiType.schoolid);
				params.put("typeid", typeid);
				params.put("xh", sp.getString("schoolnumber", ""));
				params.put("remark", "" + mEtContent.getText());
				return params;
			}

		};
		MyApplication.getHttpQueue().add(stringRequest);
	}
	private void volley(){
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
				"https://app.daai-group.com/appManagerInterface/consultationController/getConsultationList.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("----------VolleyYes", response);
						try {
							JSONObject object = new JSONObject(response);
							JSONArray array = object.getJSONArray("result");
							// A fresh load stores the array back to front, last element first.
							if (!isLoadmMore) {
								messages.clear();
								for (int i = array.length() - 1; i >= 0; i--) {
									JSONObject message = (JSONObject) array.get(i);
									messages.add(message);
								}
							} else {
								// An older page goes in front of the current rows, also back to
								// front: with messages [c,d] and a page [b,a], reversing gives
								// [d,c], appending gives [d,c,b,a], and reversing again gives
								// [a,b,c,d].
								Collections.reverse(messages);
								for (int i = 0; i < array.length(); i++) {
									JSONObject message = (JSONObject) array.get(i);
									messages.add(message);
								}
								Collections.reverse(messages);
							}
							if (isLoadmMore) {
								mAbPullToRefreshView.onHeaderRefreshFinish();
							} else {
								mAbPullToRefreshView.onFooterLoadFinish();
							}

							// A new adapter is built and set on every response, so the list view
							// is rebuilt from messages each time.
							conversationAdapter = new ConversationAdapter(mContext);
							conversationAdapter.setList(messages);
							messageList.setAdapter(conversationAdapter);

							// The selection is moved only after a full reload; after an older page
							// no selection call is made.
							if (!isLoadmMore) {
								messageList.setSelection(130);
							}
							Log.i("----------VolleyYes", response);
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that isn't the expected JSON is handled like a network
							// failure: the page advance is undone and both pull indicators are
							// stopped, since either pull may be running.
							if (isLoadmMore) {
								page--;
							}
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
						}
				}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("----------VolleyNo", String.valueOf(error.getLocalizedMessage()));
						// Undoing the advance from onHeaderRefresh means the next header pull asks
						// for the same page again.
						if (isLoadmMore) {
							page--;
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 在这里设置需要post的参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("schoolid", "" + ApiType.schoolid);
				params.put("typeid", typeid);
				params.put("xh", sp.getString("schoolnumber", ""));
				params.put("start", ""+page);
				params.put("limit", "" + ApiType.pageSize);
				return params;
			}

		};
		MyApplication.getHttpQueue().add(stringRequest);
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
	}

	private void requestData(int i) {
	}

}
