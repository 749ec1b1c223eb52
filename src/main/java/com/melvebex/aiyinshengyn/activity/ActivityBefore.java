/*
 * Shows the title and description of one questionnaire before the user starts it. On creation it
 * posts the questionnaire id and current user id with Volley, then fills two text views from the
 * first element of the reply's "result" array. The start button opens ActivityQuestionAnswer for a
 * result with request code 2. When that screen returns result code 3 with data, this screen passes
 * the same intent on with result code 4 and finishes, so its own caller sees the answer screen's
 * outcome.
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

public class ActivityBefore extends BaseActivity
{

    /**
     * This value comes from the caller's "questionlistid" extra and is used both in the request
     * body and when starting the answer screen.
     */
    private String questionlistid;

    private TextView title, content;

    @Override
    public int getLayout()
    {
        return R.layout.activity_before;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState)
    {
        initView();
    }

    private void initView()
    {
        setTitle("开始答题");
        setLeftImageBack();
        questionlistid = getIntent().getStringExtra("questionlistid");
        title = (TextView) findViewById(R.id.b_title);
        content = (TextView) findViewById(R.id.b_cotent);
        setViewClick(R.id.start);
        volley();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the answer screen with code 3 is forwarded; any other result leaves
        // this screen open.
        if (requestCode == 2 && resultCode == 3)
        {
            if (data!=null){
                data.getStringExtra("back");
                setResult(4,data);
                finish();
            }
        }
    }

    private void volley()
    {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://app.campus-service.example/appManager/questionnaireController/selectAnswerByIdAndStuId.html", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.i("----------VolleyYes",response);
                try
                {
                    JSONObject json = new JSONObject(response);
                        // The "result" field holds a JSON array encoded as a string, so it is
                        // parsed a second time. An empty array makes getJSONObject(0) throw, which
                        // lands in the catch and shows the no-data toast.
                        JSONArray jsonArray = new JSONArray(json.getString("result"));
                        Log.i("----------VolleyYes",response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            content.setText(jsonObject.getString("content"));
                            title.setText(jsonObject.getString("title"));

                        }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    ShowToast("没有数据");
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                ShowToast("网络连接失败");
            }
        }) {//重写getParams()方法，设置参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Volley calls getParams when it builds the POST body, so both values are read at
                // send time.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("student_id", getCurrentUserId());
                params.put("id", questionlistid);
                return params;
            }
        };
        MyApplication.getHttpQueue().add(stringRequest);
    }

    @Override
    public void OnViewClick(View v)
    {
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.start:
                intent.setClass(mContext, ActivityQuestionAnswer.class);
                intent.putExtra("questionlistid", questionlistid);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    public void onResponsed(Request req)
    {

    }
}
