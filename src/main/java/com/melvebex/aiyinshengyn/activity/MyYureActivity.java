/*
 * Shows the campus card balance along with the time the screen was opened. OnActCreate shows a
 * progress dialog, stamps the current time and asks GETNUMBER for the user's school number.
 * onResponsed passes a non-empty number to volley, which posts it to the card endpoint and writes
 * the first card's balance, prefixed with a yuan sign, into yure. The dialog is dismissed on an
 * empty school number, on the card response or on a card request error.
 */
package com.melvebex.aiyinshengyn.activity;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyYureActivity extends BaseActivity{


    private TextView time;
    private TextView yure;

    @Override
    public int getLayout() {
        return R.layout.activity_my_yure;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("我的余额");
        setLeftImageBack();

        // The dialog stays up across both requests, GETNUMBER and then the card POST.
        showProgressDialog();
        time = (TextView) findViewById(R.id.tv_yure_time);
        yure = (TextView) findViewById(R.id.tv_yure_money);
        time.setText(getTime());
        getnumber();
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {

        if (ApiType.GETNUMBER.equals(req.getApi())) {
            GetNumberBean getNumberBean = (GetNumberBean) req.getData();
            GetNumberBean.NumberInfo data = getNumberBean.getResult();
            // An empty school number ends the chain here, and the card request is skipped.
            if(!TextUtils.isEmpty(data.getSchoolnumber())){
                Log.i("-------xuehao",data.getSchoolnumber());

                volley(data.getSchoolnumber());
            }else{
                disMissDialog();
            }

        }
    }

    private void volley(final String card) {
        String url="https://app.campus-service.example/einsun/card/getCardList.html";
        // Form body: the school number as idcard, a fixed schoolcode and the session token.
        StringRequest request=new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("----------VolleyYes",response);
                // The dialog is dismissed before parsing, so a parse failure does not leave it
                // showing.
                disMissDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // info is a string-encoded array and only entry 0 is read. An empty array or a
                    // missing balance key ends in the catch, and yure keeps its earlier text.
                    JSONArray array=new JSONArray(jsonObject.getString("info"));
                    Log.i("------info",jsonObject.getString("info"));
                    JSONObject cardInfo = (JSONObject) array.get(0);
                    if(cardInfo.getString("balance")!=null){

                        Log.i("---------balance",cardInfo.getString("balance"));

                    yure.setText("￥"+cardInfo.getString("balance"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("----------VolleyNo",String.valueOf(error.getLocalizedMessage()));
                disMissDialog();
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> maps=new HashMap<String,String>();
                maps.put("idcard",card);
                maps.put("schoolcode","1002");
                maps.put("token",getToken());


                return maps;
            }
        };
        MyApplication.getHttpQueue().add(request);


    }

    private String getTime() {
        // H is not zero-padded and no space separates the day from the hour, so single-digit hours
        // render one character shorter.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日H:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str_time = formatter.format(curDate);

        Log.i("-------time1",str_time);
        Log.i("-------time2",str_time.trim());

        return str_time;
    }

    /**
     * Sends only userid; the school number comes back to onResponsed under GETNUMBER.
     */
    private void getnumber() {
        RequestParams params = new RequestParams();
        params.put("userid", getCurrentUserId());
        execApi(ApiType.GETNUMBER, params);
    }



}
