/*
 * Lists the student's exam plan by posting the school id and the saved student number straight to
 * a server endpoint through Volley, instead of going through execApi. The success listener parses
 * the reply's result array into JSONObject rows and binds a fresh adapter on every reply. The
 * error listener only logs the failure and shows a toast.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.SearchExamAdapter;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySearchExam extends BaseActivity{

	private ListView messageList;
	private SearchExamAdapter messageAdapter;
	/**
	 * Rebuilt on every response, so a second reply replaces the rows instead of adding to them.
	 */
	private List<JSONObject> messages;

	@Override
	public int getLayout() {
		return R.layout.activity_search_exam_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setTitle("考试安排");
		setLeftImageBack();
		messageList = (ListView) findViewById(R.id.lv_listview_mess_list);
		// The request is sent once, on creation; this screen has no refresh gesture.
		volley();
	}

	@Override
	public void OnViewClick(View v) {

	}

	private void volley() {
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
				"http://app.school.example/appManager/studentTestPlanController/selectStudentTestPlanList.html",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.i("----------VolleyYes", s);
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				try {
					messages= new ArrayList<JSONObject>();
					jsonObject = new JSONObject(s);
					// The result field is read as a string and parsed again as an array. A missing
					// field, or text that is not a JSON array, throws JSONException and lands in
					// the catch below.
					jsonArray = new JSONArray(jsonObject.getString("result"));
					Log.i("----------VolleyYes", s);
					if (jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject exam = (JSONObject) jsonArray.get(i);
							messages.add(exam);
						}
					} else {
						// An empty array shows the server's own msg text, and the code still goes
						// on to bind an empty adapter.
						ShowToast(jsonObject.getString("msg"));
					}
					System.out.println(Arrays.asList(messages));

					messageAdapter = new SearchExamAdapter(BaseActivity.mContext);
					messageAdapter.setList(messages);
					messageList.setAdapter(messageAdapter);


				} catch (JSONException e) {
					ShowToast("没有数据");
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network errors are logged and told to the user. String.valueOf turns a null message
				// into text.
				Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
				ShowToast("网络连接失败");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				/**
				 * 传到服务器上的自己协定的传入数据
				 */
				Map<String, String> map = new HashMap<String, String>();
				// Appending an empty string turns the school id into text, since Volley form
				// parameters are strings.
				map.put("xxdm", ApiType.schoolid + "");
				// An empty student number is sent when none was saved.
				map.put("xh", BaseActivity.sp.getString("schoolnumber", ""));
				return map;
			}
		};

		// Volley runs the request on its own threads and calls the listeners back on the main
		// thread, so the view updates inside them happen on the UI thread.
		MyApplication.getHttpQueue().add(stringRequest);

	}

	@Override
	public void onResponsed(Request req) {
	}

}
