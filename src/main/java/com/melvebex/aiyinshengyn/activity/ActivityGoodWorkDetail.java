/*
 * Shows the details of one work-study program, picked by the "id" intent extra, and lets the
 * student sign up for it. volley() posts the stored school number and the id to the details
 * endpoint, then fills the four text views from the returned "result" object. The button is shown
 * only when that state is "4". A button click runs addGoodWork(), which posts a sign-up and calls
 * volley() again on success so the label and button reflect the server's new state. Replies come
 * through Volley listeners, so the base class's onResponsed is left empty.
 */
package com.melvebex.aiyinshengyn.activity;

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
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGoodWorkDetail extends BaseActivity{
    private TextView state;
    private TextView title;
    private TextView department;
    private TextView task;
    @Override
    public int getLayout() {
        return R.layout.activity_good_work_detail;
    }
    String current_state;
    private TextView btn;
    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }
    String id;
    private void initView() {
        setTitle("勤工俭学详情");
        setLeftImageBack();
        // id must be set before volley() is queued, because getParams reads this field when Volley
        // builds the request body.
        id = getIntent().getStringExtra("id");
        state = ((TextView) findViewById(R.id.state));
        title = ((TextView) findViewById(R.id.title));
        department = ((TextView) findViewById(R.id.department));
        task = ((TextView) findViewById(R.id.task));
        btn = ((TextView) findViewById(R.id.btn));
        setViewClick(R.id.btn);
        volley();
    }

    private void volley() {
        // "result" is read as a string and parsed again as its own JSONObject before its fields
        // are used.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://app.school-portal.example/appManagerInterface/workStudyProgramController/getWorkStudyProgramInfo.html", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("----------VolleyYes", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // A non-JSON body or a missing "result", "title", "describe" or "bmmc" key
                    // throws here and ends in the "no data" toast; views already set before the
                    // throw keep their new text.
                    JSONObject res = new JSONObject(json.getString("result"));
                    Log.i("----------VolleyYes", s);

                    // States 1, 2 and 3 (admitted, not admitted, signed up) hide the button; only
                    // 4 (not signed up) shows it. Any other value leaves the previous label and
                    // visibility unchanged.
                    if(res.getString("state").equals("1")){
                        state.setText("已录取");
                        btn.setVisibility(View.GONE);
                    }else if(res.getString("state").equals("2")){
                        state.setText("未录取");
                        btn.setVisibility(View.GONE);
                    }else if(res.getString("state").equals("3")){
                        state.setText("已报名");
                        btn.setVisibility(View.GONE);
                    }else if(res.getString("state").equals("4")){
                        state.setText("未报名");
                        btn.setVisibility(View.VISIBLE);
                    }
                    title.setText(res.getString("title"));
                    task.setText(res.getString("describe"));
                    department.setText(res.getString("bmmc"));
                } catch (JSONException e) {
                    ShowToast("没有数据");
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and server errors are only logged, so the screen keeps whatever it
                // showed before.
                Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                // If no school number is stored, "xh" is sent as an empty string.
                map.put("xh", sp.getString("schoolnumber",""));
                map.put("id", id);
                return map;
            }
        };
        MyApplication.getHttpQueue().add(stringRequest);
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()){
            case R.id.btn:
                addGoodWork();
                break;
            default:break;
        }
    }

    private void addGoodWork() {
        // Posts the sign-up for this program. The reply's "code" decides between reloading the
        // details and showing the server's "msg".
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://app.school-portal.example/appManagerInterface/workStudyProgramSignUpController/addWorkStudyProgramSignUp.html", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("----------VolleyYes", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // "1000" is the only code treated as success; it reloads the details instead
                    // of changing the views locally. A reply without "msg" throws and is only
                    // printed.
                    if(json.getString("code").equals("1000")){
                        volley();
                    }else {
                        ShowToast(json.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("xh", sp.getString("schoolnumber",""));
                map.put("programid",  id);
                // The "" concatenation turns schoolid into a string, since the parameter map holds
                // strings only.
                map.put("schoolid",  ApiType.schoolid + "");
                return map;
            }
        };
        MyApplication.getHttpQueue().add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the details each time the screen comes to the foreground, so a state changed
        // elsewhere shows up on return.
        volley();
    }

    @Override
    public void onResponsed(Request req) {

    }
}
