/*
 * Shows one training project's details and the current user's sign-up and payment record, and
 * offers either sign-up or a refund request. The project id comes from the "projectid" extra.
 * volley() posts it together with the school id and student number, then fills the TextViews from
 * the "result" object. The "state" and "state1" values decide whether the payment block and action
 * button are visible. current_state tells the button what to do: add() posts a sign-up and reloads
 * on code "1000", while a paid state opens TrainReturnMoney with the project id and remark.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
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

public class TrainDetailClass extends BaseActivity {
    private TextView state;
    private TextView  name;
    private TextView  pay_start_time;
    private TextView  pay_end_time;
    private TextView  memo;
   private TextView pay_state;
   private TextView pay_number;
    private TextView pay_school;
    private TextView  pay_name;
    private TextView  pay_project_name;
   private TextView pay_department;
   private TextView amout;
    private TextView  pay_amout;
    private TextView real_amout;
    private TextView refund_amout;
    private TextView overtime;
   private TextView  paytype;
   private TextView memo1;
   /**
    * Keeps the last parsed result so the refund screen can later read its "remark". It stays null
    * until the first response is parsed.
    */
   private JSONObject projectInfo;
    /**
     * Read from the "projectid" extra. It is posted by both requests and passed on to
     * TrainReturnMoney.
     */
    String id;
    private TextView btn;
   /**
    * Set in each detail response. "未报名" (not signed up) makes the button sign up, and "已缴费" (paid)
    * makes it open the refund screen.
    */
   String current_state;

    @Override
    public int getLayout() {
        return R.layout.activity_train_info;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        volley();
    }
    private void initView() {
        setTitle("培训详情");
        setLeftImageBack();
        id=getIntent().getStringExtra("projectid");
        state= (TextView) findViewById(R.id.tv_vacate_info_state);
        name= (TextView) findViewById(R.id.tv_vacate_info_title);
        pay_start_time= (TextView) findViewById(R.id.tv_vacate_info_starttime);
        pay_end_time= (TextView) findViewById(R.id.tv_vacate_info_endtime);
        memo= (TextView) findViewById(R.id.tv_vacate_info_mome);
        pay_state= (TextView) findViewById(R.id.tv_vacate_pay_state);
        pay_number= (TextView) findViewById(R.id.tv_vacate_name_number);
        pay_school= (TextView) findViewById(R.id.tv_vacate_school);
        pay_name= (TextView) findViewById(R.id.tv_vacate_username);
        pay_project_name= (TextView) findViewById(R.id.tv_vacate_project_name);
        pay_department= (TextView) findViewById(R.id.tv_vacate_pay_department);
        amout= (TextView) findViewById(R.id.amout_info_text);
        pay_amout= (TextView) findViewById(R.id.pay_amout_info_text);
        real_amout= (TextView) findViewById(R.id.real_amout_info_text);
        refund_amout= (TextView) findViewById(R.id.refund_amout_info_text);
        overtime= (TextView) findViewById(R.id.overtime_info_text);
        paytype= (TextView) findViewById(R.id.paytypename_info_text);
        memo1= (TextView) findViewById(R.id.memo1_info_text);
        btn= (TextView) findViewById(R.id.btn);
        setViewClick(R.id.btn);

          // onResume also calls volley(), so the first display sends two requests, and both update
          // the same views.
          volley();
    }
    private void volley() {

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, "https://app.campus-portal.example/appManagerInterface/projectController/getProjectInfo.html", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("----------VolleyYes", s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // "result" is a JSON object sent as a string. It is parsed once for immediate
                    // use and once more to keep in projectInfo.
                    JSONObject project = new JSONObject(jsonObject.getString("result"));
                    projectInfo=new JSONObject(jsonObject.getString("result"));
                    Log.i("----------VolleyYes", s);

                            state.setText(project.getString("state"));
                            name.setText(project.getString("projectname"));
                            pay_start_time.setText(project.getString("begindate"));
                            pay_end_time.setText(project.getString("enddate"));
                            // The server sends the literal text "null" for an empty memo. The view
                            // then keeps its previous text.
                            if (!project.getString("memo").equals("null")){
                            memo.setText(project.getString("memo"));}
                            final LinearLayout payLayout = (LinearLayout) findViewById(R.id.pay);


                         // Defaults to the raw state1 text. The not-signed-up and paid branches
                         // below overwrite it with their own fixed values.
                         current_state = project.getString("state1");
                        // Branch order matters: the "state" check comes first. "state1" values of
                        // unpaid, refunded, processing or signed up hide both the payment block
                        // and the button. "已缴费" shows both and labels the button "申请退费" (request
                        // refund). Any other state1 value leaves visibility as it already was.
                        if (project.getString("state").equals("未报名")) {
                            btn.setText("报 名");
                            current_state="未报名";
                            payLayout.setVisibility(View.GONE);
                            btn.setVisibility(View.GONE);
                        } else if (project.getString("state1").equals("未缴费")
                                || project.getString("state1").equals("已退费")
                                || project.getString("state1").equals("处理中")
                                || project.getString("state1").equals("已报名")) {
                            payLayout.setVisibility(View.GONE);
                            btn.setVisibility(View.GONE);
                        } else if (project.getString("state1").equals("已缴费")) {
                            btn.setText("申请退费");
                            current_state="已缴费";
                            btn.setVisibility(View.VISIBLE);
                            payLayout.setVisibility(View.VISIBLE);
                         }
                            // The payment fields are filled whatever their visibility. If any key
                            // is missing, getString throws and jumps to the catch, so views after
                            // that key stay unset.
                            pay_state.setText(project.getString("state1"));
                            pay_number.setText(project.getString("namelistid"));
                            pay_school.setText(project.getString("schoolname"));
                            pay_name.setText(project.getString("username"));
                            pay_project_name.setText(project.getString("projectname1"));
                            pay_department.setText(project.getString("deptname"));
                            amout.setText(project.getString("amount"));
                            pay_amout.setText(project.getString("payamount"));
                            real_amout.setText(project.getString("realamount"));
                            refund_amout.setText(project.getString("refundamount"));
                            overtime.setText(project.getString("overtime"));
                            paytype.setText(project.getString("paytypename"));
                            // Same literal "null" check as memo, applied to the second memo field.
                            if (!project.getString("memo1").equals("null")){
                            memo1.setText(project.getString("memo1"));}





                            } catch (JSONException e) {
                    // A parse failure is only logged, and views already set keep the values filled
                    // before the failure.
                    e.printStackTrace();
                }


            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Network errors are only logged. String.valueOf turns a null message into the
                // text "null" instead of throwing.
                Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Both requests post the same school id, student number (empty if not stored) and
                // project id.
                Map<String, String> map = new HashMap<>();
                map.put("schoolid",ApiType.schoolid+"");
                map.put("xh",sp.getString("schoolnumber",""));
                map.put("projectid",id);
                return map;
            }
        };
        MyApplication.getHttpQueue().add(request);
    }
    /**
     * Posts a sign-up for this project and student. Code "1000" triggers volley() so the state,
     * payment block and button reflect the new record. Any other code is ignored.
     */
    private void add() {

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, "https://app.campus-portal.example/appManagerInterface/projectController/addProjectSignUp.html", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("----------VolleyYes", s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("----------VolleyYes", s);
                    if (jsonObject.getString("code").equals("1000")){
                        volley();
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

                Map<String, String> map = new HashMap<>();
                map.put("schoolid",ApiType.schoolid+"");
                map.put("xh",sp.getString("schoolnumber",""));
                map.put("projectid",id);
                return map;
            }
        };
        MyApplication.getHttpQueue().add(request);
    }
    @Override
    public void onResponsed(Request req) {

    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.retBtn:
                Intent intent1 = new Intent(mContext, TrainReturnMoney.class);
                intent1.putExtra("projectid",id);
                startActivity(intent1);

                break;
            case R.id.btn:
                // Relies on current_state, which is set only after a detail response has been
                // parsed.
                if (current_state.equals("未报名")){
                    add();
                }
                else if(current_state.equals("已缴费")){
                    Intent intent = new Intent(mContext, TrainReturnMoney.class);
                    try {
                        // A missing "remark" is swallowed, and the refund screen then starts with
                        // only the project id.
                        intent.putExtra("remark",projectInfo.getString("remark"));
                    } catch (JSONException e) {
                    }
                    intent.putExtra("projectid",id);
                    startActivity(intent);
                }


                break;
        }
    }
}
