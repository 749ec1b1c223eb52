/*
 * Lists the signed-in student's conduct records and shows their total score. On creation it posts
 * the student id and paging values to a Volley endpoint. Each element of the reply's "result"
 * array is kept as a raw JSONObject for BehaviorAdapter, and the score text is set from
 * "allScore". Tapping a row opens ActivityBehaviorDetail with that record's id, and the right
 * title image opens the conduct category screen.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.BehaviorAdapter;
import com.melvebex.aiyinshengyn.bean.BehaviorBean;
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

public class ActivityBehavior extends BaseActivity
{


    private ListView behaviorList;
    private ImageView right;
    private BehaviorAdapter behaviorAdapter;
    /**
     * This list is rebuilt on each response and stays null until the first one arrives. The item
     * listener indexes into it by row position, so its order must match the adapter's rows.
     */
    private List<JSONObject> behaviors;
    private TextView score;

    @Override
    public int getLayout()
    {
        return R.layout.activity_behavior;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState)
    {
        initView();
    }

    private void initView()
    {
        setTitle("操行查询");
        setLeftImageBack();
        setRightImage(R.drawable.help3, this);
        behaviorList = (ListView) findViewById(R.id.behavior);
        // The footer is added before any adapter is set, so the list wraps the later adapter
        // together with this empty row.
        behaviorList.addFooterView(new View(this)); // 空白底部视图
        score = (TextView) findViewById(R.id.score);
        behaviorList.setOnItemClickListener(new AdapterView.OnItemClickListener()

                                            {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view,
                                                                        int position, long id)
                                                {

                                                    Intent intent = new Intent(mContext, ActivityBehaviorDetail.class);
                                                    try
                                                    {
                                                        // If the record has no "id", the exception is
                                                        // swallowed and the detail screen still opens, just
                                                        // without the "id" extra.
                                                        String bid = behaviors.get(position).getString("id");

                                                        intent.putExtra("id",bid);
                                                    } catch (JSONException e)
                                                    {
                                                    }
                                                    startActivity(intent);


                                                }
                                            }

        );
        volley();
    }

    private void volley()
    {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://app.campus-service" +
                ".example/appManager/conductController/selectConductBySchoolnumber2.html" +
                "", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.i("----------VolleyYes", response);
                try
                {
                    // A fresh list is made for each response, so earlier rows are replaced rather
                    // than appended to.
                    behaviors = new ArrayList<>();
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(json.getString("result"));
                    // The score is set before the loop. A missing "allScore" throws here, so no
                    // rows are built and no adapter is set for that response.
                    score.setText(json.getString("allScore"));
                    Log.i("----------VolleyYes", response);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        BehaviorBean behaviorBean = new BehaviorBean();
                        behaviorBean.setId(object.getString("id"));
                        behaviorBean.setTitle(object.getString("title"));
                        behaviorBean.setRemark(object.getString("remark"));
                        behaviorBean.setUpdatetime(object.getString("updatetime"));
                        behaviorBean.setCreateuser(object.getString("createuser"));
                        behaviorBean.setState(object.getString("state"));
                        behaviorBean.setTypeName(object.getString("typeName"));
                        behaviorBean.setConductTypeName(object.getString("conductTypeName"));
                        behaviorBean.setScore(object.getString("score"));

                        // The adapter receives these raw JSON objects, so the keys it reads must
                        // match the server's field names.
                        behaviors.add(object);
                    }
                    System.out.println(Arrays.asList(behaviors));
                    // A new adapter is built and set for each response instead of refreshing an
                    // existing one.
                    behaviorAdapter = new BehaviorAdapter(mContext);
                    behaviorAdapter.setList(behaviors);
                    behaviorList.setAdapter(behaviorAdapter);
                } catch (JSONException e)
                {
                    e.printStackTrace();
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
                HashMap<String, String> params = new HashMap<String, String>();
                // Requests a single page of ApiType.pageSize rows with a start value of "1"; no
                // later pages are fetched here.
                params.put("limit", "" + ApiType.pageSize);
                params.put("start", "1");
                params.put("studentId", getCurrentUserId());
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
            // The right title image delivers its clicks here because initView passes this activity
            // as its listener.
            case R.id.iv_title_right_image:
                intent.setClass(mContext,ActivityBehaviorClass.class);
                startActivity(intent);
                break;
            case R.id.detail:
                intent.setClass(mContext,MyjiaoyiActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResponsed(Request req)
    {

    }

}
