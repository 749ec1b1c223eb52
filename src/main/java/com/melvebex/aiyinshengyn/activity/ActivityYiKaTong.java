/*
 * Shows the user's campus card balance, fetched with a Volley POST to a card endpoint rather than
 * through execApi. initView starts that fetch with the school number stored in shared preferences
 * under "schoolnumber". A GETNUMBER response, if one arrives, starts the same fetch with the
 * school number from the server. The balance is taken from the first entry of the response's info
 * array and written into yue. Tapping the detail view opens MyjiaoyiActivity.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.melvebex.aiyinshengyn.bean.GetNumberBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityYiKaTong extends BaseActivity{


    private TextView detail;
    private TextView miss;
    private TextView yue;

    @Override
    public int getLayout() {
        return R.layout.activity_yukatong;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setTitle("我的一卡通");
        setLeftImageBack();
        detail = (TextView) findViewById(R.id.detail);
        miss = (TextView) findViewById(R.id.miss);
        yue = (TextView) findViewById(R.id.yue);

        setViewClick(R.id.detail);
        setViewClick(R.id.miss);

        // When no school number has been stored, an empty string is sent as idcard.
        volley(sp.getString("schoolnumber", ""));

    }

    private void getnumber() {
        RequestParams params = new RequestParams();
        params.put("userid", getCurrentUserId());
        execApi(ApiType.GETNUMBER, params);
    }



    @Override
    public void OnViewClick(View v) {
        Intent intent = new Intent();
        // Only the detail view has a destination; miss is registered for clicks but falls through
        // to default.
        switch (v.getId()) {
            case R.id.detail:
                intent.setClass(mContext, MyjiaoyiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponsedError(Request req) {
        super.onResponsedError(req);
    }

    @Override
    public void onResponsed(Request req) {
        if (ApiType.GETNUMBER.equals(req.getApi())) {
            GetNumberBean getNumberBean = (GetNumberBean) req.getData();
            GetNumberBean.NumberInfo data = getNumberBean.getResult();
            // An empty school number from the server means no card request is made.
            if(!TextUtils.isEmpty(data.getSchoolnumber())){


                Log.i("-------xuehao",data.getSchoolnumber());
                volley(data.getSchoolnumber());
            }

        }
    }

    private void volley(final String card) {
        String url="https://app.campus-service.example/einsun/card/getCardList.html";
        // Volley delivers both listeners on the main thread, so the success listener can set yue
        // directly.
        StringRequest request=new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("----------VolleyYes",response);
                disMissDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // info holds a JSON array encoded as a string, so it is parsed a second time.
                    // Only entry 0 is read, and an empty array or a missing balance key ends in
                    // the JSONException catch, leaving yue unchanged.
                    JSONArray array=new JSONArray(jsonObject.getString("info"));
                    Log.i("------info",jsonObject.getString("info"));
                    JSONObject cardInfo = (JSONObject) array.get(0);
                    if(cardInfo.getString("balance")!=null){

                        Log.i("---------balance",cardInfo.getString("balance"));

                        yue.setText(cardInfo.getString("balance"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form body: the card number as idcard, a fixed schoolcode and the session token.
                Map<String,String> maps=new HashMap<String,String>();
                maps.put("idcard",card);
                maps.put("schoolcode","1002");
                maps.put("token",getToken());


                return maps;
            }
        };
        // Queued on the application-wide Volley queue.
        MyApplication.getHttpQueue().add(request);


    }
}
