/*
 * Loads the questionnaires for the current student with a Volley POST form request, whose fields
 * are read by key at send time. The response's "result" JSON array is parsed into a list of
 * JSONObjects and shown through a new QuestionListAdapter each time. volley() is called from
 * initView, onResume, a header pull and onActivityResult, so every return to the screen sends a
 * fresh request. A tap picks a destination from the row's "state" and "status" strings. There is
 * no paging: every request replaces the whole list.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.MyQuestionnaireAdapter;
import com.melvebex.aiyinshengyn.adapter.QuestionListAdapter;
import com.melvebex.aiyinshengyn.bean.MyQuestionnaireBean;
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

public class ActivityMyQuestionnaire extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView listView;
    private List<MyQuestionnaireBean.MyQuestionnaireData> data;
    private MyQuestionnaireAdapter adapter;
    private QuestionListAdapter questionnaireAdapter;
    /**
     * The rows on screen, read by position in the click listener. Each response that parses
     * replaces this list rather than adding to it.
     */
    private List<JSONObject> questionnaires;


    @Override
    protected void onResume() {
        super.onResume();
        volley();


    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_questionnaire;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }


    private void initView() {
        setLeftImageBack();
        setTitle("我的问卷");
        listView = (ListView) findViewById(R.id.lv_my_questionnaire_list);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_my_questionnaire_list);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                try {
                    // A state of "1" opens ActivityBefore only when status is "2". A state of "2"
                    // opens ActivityQuestionokInfo. Any other combination, or a missing key that
                    // throws JSONException, leaves the tap with no effect.
                    if (questionnaires.get(position).getString("state").equals("1")) {
                        if (questionnaires.get(position).getString("status").equals("2")) {
                            intent.setClass(mContext, ActivityBefore.class);
                            intent.putExtra("questionlistid", questionnaires.get(position).getString("id"));
                            // onActivityResult reloads the list whatever the request code or
                            // result.
                            startActivityForResult(intent, 1);

                        }
                    } else if (questionnaires.get(position).getString("state").equals("2")) {
                        intent.setClass(mContext, ActivityQuestionokInfo.class);
                        intent.putExtra("questionlistid", questionnaires.get(position).getString("id"));
                        startActivity(intent);

                    }
                } catch (JSONException e) {

                }
            }
        });

        // onResume also calls volley, so each time the screen resumes another request goes out.
        volley();

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullToRefreshView) {
        // Only the header listener is registered in initView, so this is how a pull reloads the
        // whole list.
        volley();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView pullToRefreshView) {
    }


    private void volley() {
        // The form body comes from the getParams override below. Volley delivers both listeners on
        // the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://app.example/appManager/questionnaireController/selectQuestionnaireList.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("----------VolleyYes", s);

                JSONObject jsonObject;
                JSONArray jsonArray;
                JSONObject object = null;
                try {
                    // The indicator is finished before parsing, so it stops even when the body is
                    // not valid JSON.
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    // questionnaires is rebuilt on every response that parses and a new adapter is set,
                    // so a refresh replaces the whole list rather than appending to it; one that
                    // does not parse leaves the list and its rows as they were.
                    jsonObject = new JSONObject(s);
                    // "result" is read as a string and parsed again as an array. If the key is
                    // missing or the value is not an array, this throws JSONException, which the
                    // catch below handles.
                    jsonArray = new JSONArray(jsonObject.getString("result"));
                    questionnaires = new ArrayList<>();
                    Log.i("----------VolleyYes", s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        object = (JSONObject) jsonArray.get(i);
                        questionnaires.add(object);
                    }
                    System.out.println(Arrays.asList(questionnaires));

                    questionnaireAdapter = new QuestionListAdapter(mContext);
                    questionnaireAdapter.setList(questionnaires);
                    listView.setAdapter(questionnaireAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request only stops the indicator and logs the message; the rows already
                // shown stay.
                mAbPullToRefreshView.onHeaderRefreshFinish();

                Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));

            }
        }) {//重写父类的getParams()方法
            // Volley calls this when it builds the POST body. Each value is read by key at that
            // moment, with "" when the key is absent, and school_id comes from ApiType.schoolid.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("school_id", ApiType.schoolid + "");
                map.put("student_id", sp.getString("userid", ""));
                map.put("twoSchool_id", sp.getString("twoschoolid", ""));
                map.put("f_id", sp.getString("facultyid", ""));
                map.put("class_id", sp.getString("classroomid", ""));
                return map;
            }
        };

        // Queues the request on the application-wide Volley queue. The call returns at once and
        // the result arrives in the listeners above.
        MyApplication.getHttpQueue().add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a launched screen reloads the list, so a questionnaire's new state shows
        // on the rows.
        volley();
    }

    private void requestData() {
    }

}
