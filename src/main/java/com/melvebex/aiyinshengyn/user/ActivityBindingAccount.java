/*
 * Lets a user link an outside login, given by the "usid" and "type" intent extras, to an existing
 * account by typing a user name and password. The login click checks both fields, then
 * binDingAccount sends a BINDINGACCOUNT request through execApi with those extras and the typed
 * credentials. onResponsed gets the reply, copies the returned user fields into the shared
 * preferences, opens MainActivity and closes this screen. The other two clicks open registration
 * or the find-password mode chooser.
 */
package com.melvebex.aiyinshengyn.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MainActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.UserInfoBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

public class ActivityBindingAccount extends BaseActivity{

    private EditText et_binding_account_user_name;
    private EditText et_binding_account_user_password;
    private String userName;
    private String password;
    /**
     * usid and loginType are read once in initView and reused on every bind attempt, where they go
     * out as "appid" and "type".
     */
    private String usid;
    private String loginType;

    @Override
    public int getLayout() {
        return R.layout.activity_binding_account;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setTitle("绑定账户");
        setRightText("忘记密码");
        usid = getIntent().getStringExtra("usid");
        loginType = getIntent().getStringExtra("type");
        et_binding_account_user_name = (EditText) findViewById(R.id.et_binding_account_user_name);
        et_binding_account_user_password = (EditText) findViewById(R.id.et_binding_account_user_password);
        setViewClick(R.id.tv_binding_account_go_register);
        setViewClick(R.id.tv_binding_account_login);
        setViewClick(R.id.tv_title_right_text);
    }

    @Override
    public void OnViewClick(View v) {
        Intent intent = new Intent();
        // Both fields are read on every click, including the navigation ones, so userName and
        // password hold the latest trimmed text before binDingAccount reads them; text of only
        // spaces counts as empty.
        userName = et_binding_account_user_name.getText().toString().trim();
        password = et_binding_account_user_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_binding_account_go_register:
                intent.setClass(mContext, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_binding_account_login:
                if(TextUtils.isEmpty(userName)){
                    ShowToast("请输入用户名");
                }else if(TextUtils.isEmpty(password)){
                    ShowToast("请输入密码");
                }else{
                    // The request is queued before the dialog is shown; onResponsed dismisses the
                    // dialog.
                    binDingAccount();
                    showProgressDialog("绑定中...");
                }
                break;
            case R.id.tv_title_right_text:
                intent.setClass(mContext, SelectFindPassMode.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResponsed(Request req) {
        // The dialog is dismissed for any response, before the API type is checked.
        disMissDialog();

        if (ApiType.BINDINGACCOUNT.equals(req.getApi())) {
            UserInfoBean result = (UserInfoBean) req.getData();
            UserInfoBean.UserInfo resultdata = result.getResult();
            // token --- 直接拿到就存
            sp.putString("token", resultdata.getToken());
            // The stored keys don't always match the getters: userid holds getId, userType holds
            // getApp, and userName holds the returned nickname rather than the typed login name.
            sp.putString("classroomid", resultdata.getClassroomid());
            sp.putString("userid", resultdata.getId());
            sp.putString("userType", resultdata.getApp());
            sp.putString("pic", resultdata.getPic());
            sp.putString("userName", resultdata.getNickname());
            sp.putString("statu", resultdata.getStatu());
            Intent intent = new Intent();
            intent.setClass(mContext, MainActivity.class);
            startActivity(intent);
            // finish removes this screen, so Back from MainActivity does not return to the binding
            // form.
            finish();
        }
    }

    /**
     * 绑定已有账号
     */
    private void binDingAccount() {
        RequestParams params = new RequestParams();
        params.put("appid", usid);
        params.put("type", loginType);
        params.put("username", userName);
        params.put("password", password);
        params.put("schoolid", ApiType.schoolid);
        execApi(ApiType.BINDINGACCOUNT, params);
    }
}
