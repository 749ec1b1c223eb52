/*
 * Lets a user give a reason for not joining a training project. initView reads projectid from the
 * intent and wires the btn click to add, which POSTs the school id, the stored school number, the
 * project id and the typed reason with Volley. The server's msg is shown as a toast whether or not
 * the reply code matches, and network failures show a fixed toast.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不参加培训
 * */
public class NoTrainClass extends BaseActivity {
	private TextView biaozhun;
	private EditText reason;
	private TextView btn;
	/**
	 * Project id from the projectid intent extra, sent unchanged in every submit; it is null when
	 * the extra is absent.
	 */
	String id;

	@Override
	public int getLayout() {
		return R.layout.activity_no_train;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		setTitle("培训详情");
		setLeftImageBack();
		id = getIntent().getStringExtra("projectid");
		reason = (EditText) findViewById(R.id.reason);
		biaozhun = (TextView) findViewById(R.id.biaozhun);
		btn = (TextView) findViewById(R.id.btn);
		setViewClick(R.id.btn);

	}

	private void add() {

		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
				"https://app.campus.example/appManagerInterface/projectController/updateProjectSignUp.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// 成功
						Log.i("----------VolleyYes", s);
						try {
							JSONObject object = new JSONObject(s);
							Log.i("----------VolleyYes", s);
							// Both branches toast msg, so the code value changes nothing visible;
							// a reply missing code or msg ends in the catch and shows no toast.
							if (object.getString("code").equals("1000")) {
								ShowToast(object.getString("msg"));
							} else {
								ShowToast(object.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// 失败
						Log.i("----------VolleyNo", "" + volleyError.getLocalizedMessage());
						ShowToast("网络连接失败");
					}
				}) {
			// 添加post参数,以键值对的形式
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();

				map.put("schoolid", ApiType.schoolid + "");
				// Falls back to an empty string when no schoolnumber value is stored.
				map.put("xh", sp.getString("schoolnumber", ""));
				map.put("projectid", id);
				// Concatenation turns the Editable into a String; an empty field sends an empty
				// reason.
				map.put("applyremark", reason.getText() + "");

				return map;
			}
		};
		MyApplication.getHttpQueue().add(stringRequest);

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			add();
			break;

		default:
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {
	}

}
