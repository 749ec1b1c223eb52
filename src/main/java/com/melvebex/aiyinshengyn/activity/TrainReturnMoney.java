/*
 * Lets the user write a free-text reason for a training project and posts it to the server as a
 * form POST through the app-wide Volley queue, together with the school id, the stored school
 * number and the project id taken from the intent. initView reads the intent extras and wires up
 * the button. OnViewClick rejects an empty reason and otherwise calls volley(), which shows the
 * server's message and closes the screen when the reply's code is "1000". add() sends the same
 * request and, on code "1000", goes on to call volley().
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

public class TrainReturnMoney extends BaseActivity{
	private TextView btn;
	String id;
	private EditText reason;
	private TextView hint;

	@Override
	public int getLayout() {
		return R.layout.train_return_money;
	}
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();

	}
	private void initView() {
		setTitle("培训详情");
		setLeftImageBack();
		
		// The project id comes from the "projectid" extra and is sent unchanged as the projectid
		// parameter of each request.
		id = getIntent().getStringExtra("projectid");
		reason = (EditText) findViewById(R.id.reason);
		hint = (TextView) findViewById(R.id.hint);
		btn = (TextView) findViewById(R.id.btn);
		// The text passed in the "remark" extra is shown in the hint view.
		hint.setText(getIntent().getStringExtra("remark"));
		
		// Registers the button with the base activity's click handling, which OnViewClick below
		// receives.
		setViewClick(R.id.btn);
	}
	private void volley() {
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,"https://api.example/appManagerInterface/projectController/updateProjectSignUp.html" , new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("----------VolleyYes",response);
				JSONObject object;
				try {
					object = new JSONObject(response);
				
				// A reply counts as success only when its "code" field is the string "1000": the
				// server's "msg" is toasted and the activity finishes. Any other code leaves the
				// screen open with no feedback. A body that isn't JSON or lacks these keys only
				// prints a stack trace.
				if(object.getString("code").equals("1000")){
					ShowToast(object.getString("msg"));
					finish();
				}
				}
			
				catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("----------VolleyNo",String.valueOf(error.getLocalizedMessage()));
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String > map = new HashMap<String, String>();
				map.put("schoolid", ApiType.schoolid+"");
				map.put("xh", sp.getString("schoolnumber", ""));
				map.put("projectid", id);
				map.put("applyremark", reason.getText()+"");
				
				return map;
			}
		};
		MyApplication.getHttpQueue().add(stringRequest);
		
	}
	private void add() {
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,"https://api.example/appManagerInterface/projectController/updateProjectSignUp.html" , new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("----------VolleyYes",response);
				JSONObject object;
				try {
					object = new JSONObject(response);
					Log.i("----------VolleyYes",response);
					// On success this request starts a second POST through volley(), and that
					// request's listener does the toast and finish.
					if(object.getString("code").equals("1000")){
						volley();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("----------VolleyNo",String.valueOf(error.getLocalizedMessage()));
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String > map = new HashMap<String, String>();
				map.put("schoolid", ApiType.schoolid+"");
				map.put("xh", sp.getString("schoolnumber", ""));
				map.put("projectid", id);
				map.put("applyremark", reason.getText().toString());
				
				return map;
			}
		};
		MyApplication.getHttpQueue().add(stringRequest);
		
	}
	@Override
	public void onResponsed(Request req) {
		
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			// Only the length is checked, so an empty field stops here with a toast asking for a
			// refund reason, while text made only of spaces still goes through.
			if(reason.getText().length()==0){
				ShowToast("请填写退款理由");
				return ;
			}
			volley();
			break;

		default:
			break;
		}
		
	}
}
