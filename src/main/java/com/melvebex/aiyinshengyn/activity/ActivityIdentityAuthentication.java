/*
 * Collects a name and an ID card number and submits them for real-name verification. A click on
 * the submit view checks both trimmed fields, sends them with the user id, token and school id
 * through execApi, and shows a progress dialog. When the VERIFY reply reaches onResponsed, the
 * dialog closes, "1" is stored under "statu" in the shared preferences and the screen finishes.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

public class ActivityIdentityAuthentication extends BaseActivity{

    private EditText et_indentity_authentication_card_name;
    private EditText et_indentity_authentication_card_number;

    @Override
    public int getLayout() {
        return R.layout.activity_identity_authentication;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setTitle("实名认证");
        setLeftImageBack();

        et_indentity_authentication_card_name = (EditText) findViewById(R.id.et_indentity_authentication_card_name);
        et_indentity_authentication_card_number = (EditText) findViewById(R.id.et_indentity_authentication_card_number);

        setViewClick(R.id.tv_indentity_authentication_submit);
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()){
            case R.id.tv_indentity_authentication_submit:
                String name = et_indentity_authentication_card_name.getText().toString().trim();
                String number = et_indentity_authentication_card_number.getText().toString().trim();

                // Empty or whitespace-only input stops before any request is made. The name is
                // checked first, so only one toast appears even when both fields are empty.
                if(TextUtils.isEmpty(name)){
                    ShowToast("请输入姓名");
                    return;
                }

                if(TextUtils.isEmpty(number)){
                    ShowToast("请输入身份证号");
                    return;
                }

                requestData(name,number);

                showProgressDialog("提交中...");
                break;
        }
    }

    @Override
    public void onResponsed(Request req) {
        // The dialog is dismissed for any reply, but only a VERIFY reply changes the stored status
        // and closes the screen.
        disMissDialog();
        if(ApiType.VERIFY.equals(req.getApi())){
            // The flag is written before finish(), so it is already stored when the previous
            // screen resumes.
            sp.putString("statu","1");
            ShowToast("认证成功");
            finish();
        }
    }

    private void requestData(String name,String number){
        RequestParams params = new RequestParams();
        params.put("userid",getCurrentUserId());
        params.put("token",getToken());
        params.put("name",name);
        params.put("number",number);
        params.put("schoolid", ApiType.schoolid);
        execApi(ApiType.VERIFY,params);
    }
}
