/*
 * Lets the user change the phone number bound to the account. The current number arrives as the
 * "phone" extra and is shown with its digits coloured. Tapping the code button validates the new
 * number, starts a 60-second countdown and requests an SMS. Tapping continue submits the new
 * number with the typed code. When the change request comes back through onResponsed, the new
 * number is returned to the caller and the screen closes.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class ActivityAlterBindingPhone extends BaseActivity
{

    private TextView tv_alter_binding_phone_old, tv_alter_binding_phone_gain_verification_code;
    private EditText et_alter_binding_phone_new, et_alter_binding_phone_verification_code;
    /**
     * A new countdown is created on each code-button tap and cancelled in onDestroy, so a running
     * countdown does not outlive the screen.
     */
    private CountDownUtil countDown;
    /**
     * phone and code are re-read from the inputs on every click, so onResponsed returns whatever
     * number was typed at the last click.
     */
    private String oldPhone, phone, code;

    @Override
    public int getLayout()
    {
        return R.layout.activity_allter_binding_phone;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState)
    {
        initView();
    }

    private void initView()
    {
        setTitle("修改手机号");
        setLeftImageBack();
        oldPhone = getIntent().getStringExtra("phone");
        tv_alter_binding_phone_old = (TextView) findViewById(R.id.tv_alter_binding_phone_old);
        tv_alter_binding_phone_gain_verification_code = (TextView) findViewById(R.id.tv_alter_binding_phone_gain_verification_code);
        et_alter_binding_phone_new = (EditText) findViewById(R.id.et_alter_binding_phone_new);
        et_alter_binding_phone_verification_code = (EditText) findViewById(R.id.et_alter_binding_phone_verification_code);
        setViewClick(R.id.tv_alter_binding_phone_gain_verification_code);
        setViewClick(R.id.tv_alter_binding_phone_continue);
        if (!TextUtils.isEmpty(oldPhone))
        {
            tv_alter_binding_phone_old.setText("当前绑定手机号：" + oldPhone);
            // oldPhone now holds the whole label text, prefix included, so the span below is
            // measured from the end of the label.
            oldPhone = tv_alter_binding_phone_old.getText().toString();
            Spannable span = new SpannableString(tv_alter_binding_phone_old.getText());
            // Colours the last 11 characters of the label. For example, the 8-character prefix
            // plus an 11-digit number gives a length of 19 and a span from 8 to 19.
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.old_phone)), oldPhone.length() - 11, oldPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_alter_binding_phone_old.setText(span);
        } else
        {
            tv_alter_binding_phone_old.setText("当前绑定手机号：");
        }
    }

    @Override
    public void OnViewClick(View v)
    {
        code = et_alter_binding_phone_verification_code.getText().toString().trim();
        phone = et_alter_binding_phone_new.getText().toString().trim();
        switch (v.getId())
        {
            case R.id.tv_alter_binding_phone_gain_verification_code:
                // The timer is built before validation but started only after both checks pass, so
                // a rejected tap starts no countdown.
                countDown = new CountDownUtil(60000, 1000, tv_alter_binding_phone_gain_verification_code);
                if (TextUtils.isEmpty(phone))
                {
                    ShowToast("请输入手机号");
                    return;
                }
                if (!ToolUtil.isMobileValid(phone))
                {
                    ShowToast("请输入正确的手机号");
                    return;
                }
                countDown.start();
                // The countdown starts as soon as the SMS request is queued and does not depend on
                // that request's reply.
                sendSms(phone, 1);
                break;
            case R.id.tv_alter_binding_phone_continue:
                // Submits the typed number and code as they are; the empty and format checks run
                // only on the code-button path.
                altetPhone(phone, code);
                ShowToast("提交中...");
                break;
        }
    }

    @Override
    public void onResponsed(Request req)
    {
        disMissDialog();
        // Only the change request's reply closes the screen; a SENDSMS reply just dismisses the
        // dialog above.
        if (ApiType.ALTETPHONE.equals(req.getApi()))
        {
            ShowToast("修改成功");
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityPersonalInfo.class);
            intent.putExtra("phone", phone);
            // The new number goes back with RESULT_CANCELED as the result code, so a caller
            // reading the "phone" extra must accept that code rather than RESULT_OK.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    private void altetPhone(String phone, String code)
    {
        RequestParams params = new RequestParams();
        params.put("userid", getCurrentUserId());
        params.put("mobile", phone);
        params.put("code", code);
        params.put("app", getUserType());
        params.put("token", getToken());
        // Both requests go through execApi and come back through onResponsed, where they are told
        // apart by their ApiType constant.
        execApi(ApiType.ALTETPHONE, params);
    }

    private void sendSms(String phone, int type)
    {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", type);
        params.put("app", getUserType());
        params.put("userid", getCurrentUserId());
        params.put("schoolid", ApiType.schoolid);
        params.put("smstype", 3);
        execApi(ApiType.SENDSMS, params);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // countDown is still null if the code button was never tapped.
        if (countDown != null)
        {
            countDown.cancel();
        }
    }

}
