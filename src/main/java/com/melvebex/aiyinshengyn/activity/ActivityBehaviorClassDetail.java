/*
 * Lists the sub-categories of one conduct category. The parent id comes from the "id" intent extra
 * and is posted with Volley. Every element of the reply's "data" array is handed as a raw
 * JSONObject to a BehaviorClassAdapter built with the argument 1. Network failures are only
 * logged, so the list stays empty on error.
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
import com.melvebex.aiyinshengyn.adapter.BehaviorClassAdapter;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBehaviorClassDetail extends BaseActivity
{

    private List<JSONObject> messages;
    private ListView messageList;
    private BehaviorClassAdapter messageAdapter;
    private String b_id;
    @Override
    public void OnActCreate(Bundle savedInstanceState)
    {
        initView();
    }

    @Override
    public int getLayout()
    {
        return R.layout.push_message_list;
    }

    @Override
    public void OnViewClick(View v)
    {

    }

    private void initView(){
        setLeftImageBack();
        // b_id is stored before volley() runs, so getParams can send it when the request body is
        // built.
        b_id=getIntent().getStringExtra("id");
        setTitle("操行分类");
        messageList =(ListView) findViewById(R.id.lv_listview_mess_list);
        volley();
    }

    private void volley()
    {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://app.campus-service" +
                ".example/appManager/conductTypeController/selectConductByFatherId.html", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.i("----------VolleyYes",response);
                try
                {
                    messages = new ArrayList<>();
                    JSONObject json = new JSONObject(response);
                    // The array is read from "data", whereas the other screens here read "result".
                    // A missing or non-array field throws, and the list is left without an
                    // adapter.
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    Log.i("----------VolleyYes",response);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        messages.add(object);
                    }
                    System.out.println(Arrays.asList(messages));
                    // A new adapter replaces any earlier one each time a response arrives.
                    messageAdapter=new BehaviorClassAdapter(mContext,1);
                    messageAdapter.setList(messages);
                    messageList.setAdapter(messageAdapter);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // String.valueOf turns a null error message into the text "null", so the log call
                // always gets a non-null message.
                Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
            }
        }) {//重写getParams()方法，设置参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                HashMap<String, String> params = new HashMap<String, String>();
                // Volley reads this when it builds the POST body, after initView has stored b_id.
                params.put("id", b_id);
                return params;
            }
        };
        MyApplication.getHttpQueue().add(stringRequest);
    }



    @Override
    public void onResponsed(Request req)
    {
        disMissDialog();
    }
}
