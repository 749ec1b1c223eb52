/*
 * Lists training projects fetched with a Volley POST and opens the detail screen for the tapped
 * one. volley() runs from initView and again from every onResume, so opening the screen sends two
 * requests. Each response replaces messages and installs a fresh adapter, so the list always
 * mirrors the latest reply. The right title text opens the student information screen.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.TrainAdapter;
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

public class TrainClassActivity extends BaseActivity {
    private ListView messageList;

    /**
     * Holds the project JSON objects from the last response in server order. List positions index
     * it directly.
     */
    private List<JSONObject> messages;
    private TrainAdapter messageAdapter;
    @Override
    public int getLayout() {
        return R.layout.activity_search_exam_layout;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        initView();
    }

    private void initView() {
        setTitle("培训项目");
        setLeftImageBack();
        messageList=(ListView) findViewById(R.id.lv_listview_mess_list);
        // Adds an empty footer view below the last project row.
        messageList.addFooterView(new View(this));
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(mContext,TrainDetailClass.class);
                try {
                    // The clicked row's "projectid" is read from its JSON. If the key is missing,
                    // the exception is swallowed and the detail screen starts without the extra.
                    String projectId = messages.get(position).getString("projectid");
                    intent.putExtra("projectid",projectId );
                } catch (JSONException e) {

                }

                startActivity(intent);
            }
        });
        setRightText("成绩查询");
        setViewClick(R.id.tv_title_right_text);
        volley();
    }
    @Override
    protected void onResume() {
        super.onResume();
        volley();
    }
    private void volley() {

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, "https://app.campus-portal.example/appManagerInterface/projectController/getProjectList.html", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("----------VolleyYes", s);

                try {
                    // A new list is built for each response, so repeated loads from onResume
                    // replace the rows instead of appending duplicates.
                    messages=new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    // "result" carries the array as a JSON string. When it is empty, the server's
                    // "msg" is shown as a toast, but the empty list is still set, which clears any
                    // old rows.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    Log.i("----------VolleyYes", s);
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject project = (JSONObject) jsonArray.get(i);


                            messages.add(project);
                        }
                    }else {
                        ShowToast(jsonObject.getString("msg"));
                    }

                    System.out.println(Arrays.asList(messages));

                    messageAdapter=new TrainAdapter(mContext);
                    messageAdapter.setList(messages);
                    messageList.setAdapter(messageAdapter);
                } catch (JSONException e) {
                    // A missing key or a non-JSON body shows a "没有数据" (no data) toast, and the
                    // previous adapter stays in place.
                    ShowToast("没有数据");
                    e.printStackTrace();
                }


            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The form fields are the school id from ApiType, the student number from shared
                // preferences (empty if never stored), and fixed start "1" and limit "100" values.
                Map<String, String> map = new HashMap<>();
                map.put("schoolid",ApiType.schoolid+"");
                map.put("xh",sp.getString("schoolnumber",""));
                map.put("start","1");
                map.put("limit","100");
                return map;
            }
        };
        // The request goes onto the app-wide Volley queue kept by MyApplication.
        MyApplication.getHttpQueue().add(request);
    }
    @Override
    public void onResponsed(Request req) {

    }

    @Override
    public void OnViewClick(View v) {
        // Only the right title text is registered for clicks in initView.
        switch (v.getId()) {
            case R.id.tv_title_right_text:
                Intent intent=new Intent(mContext,ActivityStudentInfomation.class);
                startActivity(intent);
                break;

        }
    }
}
