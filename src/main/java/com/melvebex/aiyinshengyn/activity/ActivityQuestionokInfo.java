/*
 * Shows the questionnaire the student has just completed. volley() posts the student id and the
 * questionnaire id passed in the intent, then hands every object in the response's result array to
 * QuestionokInfoAdapter. Pressing the back icon returns result code 4, which
 * ActivityQuestionAnswer checks for under request code 3 so that it closes as well.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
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
import com.melvebex.aiyinshengyn.adapter.QuestionokInfoAdapter;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成问卷界面
 *
 */
public class ActivityQuestionokInfo extends BaseActivity {

    private ListView lv_questionok_info;
    private QuestionokInfoAdapter adapter;
    private String questionlistid;
    /**
     * Question objects from the latest response, in server order; the whole list is replaced on
     * each response.
     */
    private List<JSONObject> questions;

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_questionok_info;
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left_image:
                // Result code 4 with an empty intent tells the questionnaire screen that started
                // this page to finish too.
                Intent intent = new Intent();
                setResult(4, intent);
                finish();


                break;

            default:
                break;
        }
    }

    private void initView() {

        setLeftImageBack();
        setTitle("问卷详情");
        questionlistid = getIntent().getStringExtra("questionlistid");
        lv_questionok_info = (ListView) findViewById(R.id.lv_questionok_info);
        setViewClick(R.id.iv_title_left_image);
        volley();

    }

    private void requestData() {
	}

    private void volley() {
        // Same endpoint and parameters that ActivityQuestionAnswer uses to load its questions, so
        // each object is one question of this questionnaire as returned for this student.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://app.survey-portal.example/appManager/questionnaireController/selectAnswerByIdAndStuId.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("----------VolleyYes", s);
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONArray jsonArray = new JSONArray(json.getString("result"));
                            Log.i("----------VolleyYes", s);
                            questions = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                questions.add(object);
                            }
                            // The first response creates and attaches the adapter; later ones swap
                            // its list and redraw.
                            if (adapter == null) {
                                adapter = new QuestionokInfoAdapter(mContext);
                                adapter.setList(questions);
                                lv_questionok_info.setAdapter(adapter);
                            } else {
                                adapter.setList(questions);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed, and the list stays as it was.
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
                ShowToast("网络连接失败");


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("student_id", getCurrentUserId());
                map.put("id", questionlistid);
                return map;
            }
        };
        MyApplication.getHttpQueue().add(stringRequest);

    }

    @Override
    public void onResponsed(Request req) {

    }

}
