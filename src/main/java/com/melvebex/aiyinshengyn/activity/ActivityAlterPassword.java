/*
 * Lets the signed-in user change the password. The submit button checks the three fields in a
 * fixed order and stops with a toast at the first failure. If all checks pass, it sends the old
 * password and both copies of the new one, then shows a progress dialog. A reply for the password
 * API closes the screen.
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

public class ActivityAlterPassword extends BaseActivity {

    private EditText et_alter_password_affirm_new, et_alter_password_new,
            et_alter_password_old;

    @Override
    public int getLayout() {
        return R.layout.activity_alter_password;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setTitle("修改密码");
        setLeftImageBack();
        et_alter_password_affirm_new = (EditText) findViewById(R.id.et_alter_password_affirm_new);
        et_alter_password_new = (EditText) findViewById(R.id.et_alter_password_new);
        et_alter_password_old = (EditText) findViewById(R.id.et_alter_password_old);
        setViewClick(R.id.tv_alter_password_submit);
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_alter_password_submit:
                String old = et_alter_password_old.getText().toString().trim();
                String onePass = et_alter_password_new.getText().toString().trim();
                String twoPass = et_alter_password_affirm_new.getText().toString().trim();
                // Because the checks run in order, an empty old password is reported before any
                // problem with the new entries.
                if (TextUtils.isEmpty(old)) {
                    ShowToast("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(onePass)) {
                    ShowToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(twoPass)) {
                    ShowToast("请输入确认密码");
                    return;
                }
                // Length is measured on the trimmed text and must be 8 to 30 characters inclusive.
                // Only the first entry is measured, since the next check requires the second to
                // equal it; for example, a 7-character password is rejected here even if both
                // copies match.
                if (onePass.length() < 8 || onePass.length() > 30) {
                    ShowToast("密码长度不符合");
                    return;
                }
                if (!onePass.equals(twoPass)) {
                    ShowToast("两次密码不相同");
                    return;
                }
                alterPassWord(old, onePass, twoPass);
                // The dialog is shown after the request is queued; onResponsed dismisses it when
                // the reply arrives.
                showProgressDialog("修改中...");
                break;
        }
    }

    @Override
    public void onResponsed(Request req) {
        disMissDialog();
        if (ApiType.ALTETPASS.equals(req.getApi())) {
            ShowToast("修改成功");
            finish();
        }
    }

    private void alterPassWord(String old, String newPass, String affirmNewPass) {
        RequestParams params = new RequestParams();
        params.put("userid", getCurrentUserId());
        params.put("oldpass", old);
        params.put("onepass", newPass);
        // Both copies are sent even though they were already checked to be equal on the client.
        params.put("twopass", affirmNewPass);
        params.put("app", getUserType());
        execApi(ApiType.ALTETPASS, params);
    }
}
