/*
 * Runs the first step of password recovery. It works by phone or by email, as set by the "mode"
 * extra. The get-code click checks the address for the mode, starts a 60-second countdown on the
 * button, and sends a SENDSMS request. The next-step click checks the address and the code, then
 * sends a LOSTPASS request. When that reply arrives, onResponsed opens InputPasswordActivity with
 * the user name, isFindPw set to true, and the mode as registerType. onDestroy cancels the
 * countdown.
 */
package com.melvebex.aiyinshengyn.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.util.CountDownUtil;
import com.melvebex.aiyinshengyn.util.ToolUtil;

public class FindPasswordActivity extends BaseActivity{

    /**
     * 100 means email and 101 means phone. Any other value skips the hint, the address check and
     * the "type" parameter.
     */
    private int findMode;
    private EditText findPassUserName;
    private EditText findPassVerificationCode;
    private TextView gainVerificationCode;
    private CountDownUtil countDown;
    private String userName;

    @Override
    public int getLayout() {
        return R.layout.activity_find_password;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // With no "mode" extra the screen defaults to 101, phone recovery.
        findMode = getIntent().getIntExtra("mode", 101);
        setTitle("找回密码");
        setLeftImageBack();
        findPassUserName = (EditText) findViewById(R.id.et_find_pass_user_name);
        findPassVerificationCode = (EditText) findViewById(R.id.et_find_pass_verification_code);
        gainVerificationCode = (TextView) findViewById(R.id.tv_find_pass_gain_verification_code);
        if(findMode == 100) {
            findPassUserName.setHint("请输入邮想");
        }else if(findMode == 101) {
            findPassUserName.setHint("请输入手机号");
        }
        setViewClick(R.id.tv_find_pass_next_step);
        setViewClick(R.id.tv_find_pass_gain_verification_code);
    }

    @Override
    public void OnViewClick(View v) {
        // userName is a field, read fresh on each click, so onResponsed forwards the address as it
        // was at the last click rather than at the time of the request.
        userName = findPassUserName.getText().toString().trim();
        String verificationCode = findPassVerificationCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_find_pass_gain_verification_code:
                // A new CountDownUtil is built on every get-code click, even when the check then
                // fails. The field keeps only the latest one, which is the one onDestroy cancels.
                // The arguments give 60000 ms in steps of 1000 ms, so 60 ticks.
                countDown = new CountDownUtil(60000L, 1000L, gainVerificationCode);
                if(findMode == 101) {
                    if(ToolUtil.isMobileValid(userName)){
                        countDown.start();
                        // The code type is 1 for phone and 2 for email, the same values
                        // findPassword sends as "type".
                        sendSms(userName, 1);
                    }else{
                        ShowToast("请输入正确的手机号");
                    }
                } else if(findMode == 100) {
                    if(ToolUtil.isEmail(userName)){
                        countDown.start();
                        sendSms(userName, 2);
                    }else{
                        ShowToast("请输入正确的邮箱");
                    }
                }

                break;
            case R.id.tv_find_pass_next_step:
                // For a mode other than 100 or 101 the address check is skipped and only the code
                // is checked.
                if(findMode == 101) {
                    if(!ToolUtil.isMobileValid(userName)){
                        ShowToast("请输入正确的手机号");
                        break;
                    }
                }else if(findMode == 100) {
                    if(!ToolUtil.isEmail(userName)){
                        ShowToast("请输入正确的邮箱");
                        break;
                    }
                }
                if(TextUtils.isEmpty(verificationCode)){
                    ShowToast("请输入验证码");
                }else{
                    // The request is queued before the dialog is shown; onResponsed dismisses it
                    // for any reply.
                    findPassword(userName, verificationCode);
                    showProgressDialog();
                }
                break;
        }

    }

    @Override
    public void onResponsed(Request req) {
        disMissDialog();
        if (req.getApi().equals(ApiType.SENDSMS) ) {
            ShowToast("获取成功");
        }
        else if (ApiType.LOSTPASS.equals(req.getApi())) {
            Intent intent = new Intent();
            intent.setClass(mContext, InputPasswordActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("isFindPw", true);
            // findMode is forwarded so the next screen gets the same 100 or 101 value used here.
            intent.putExtra("registerType", findMode);
            startActivity(intent);
        }
    }
    /**
     * 忘记密码
     */
    private void findPassword(String userName ,String code) {
        RequestParams params = new RequestParams();
        if(findMode == 101) {
            params.put("phone", userName);
            params.put("type" , 1);
        }else if(findMode == 100){
            params.put("email", userName);
            params.put("type", 2);
        }
        // Removes any "token" entry, so this request goes out without one.
        params.remove("token");
        params.put("code", code);
        execApi(ApiType.LOSTPASS, params);
    }

    /**
     * 获取验证码
     */
    private void sendSms(String phone , int type) {
        RequestParams params = new RequestParams();
        // The same value is sent under both "phone" and "email"; the "type" of 1 or 2 tells which
        // of the two applies.
        params.put("phone", phone);
        params.put("email", phone);
        params.put("type", type);
        params.remove("token");
        //学校id
        params.put("schoolid", ApiType.schoolid);
        //短信类型
        params.put("smstype", 2);
        execApi(ApiType.SENDSMS, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDown is null when the get-code button was never clicked.
        if (countDown != null) {
            countDown.cancel();
        }
    }
}
