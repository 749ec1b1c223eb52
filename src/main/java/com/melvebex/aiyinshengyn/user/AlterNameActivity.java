/*
 * Edits the nickname without any network request. Save trims the input, refuses empty text, and
 * hands the name back to the caller in a "name" extra before finishing. Cancel just finishes.
 */
package com.melvebex.aiyinshengyn.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.activity.ActivityPersonalInfo;
import com.melvebex.aiyinshengyn.protocol.Request;

public class AlterNameActivity extends BaseActivity{

    private EditText et_alter_name;

    @Override
    public int getLayout() {
        return R.layout.activity_alter_name;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setTitle("修改昵称");
        setRightText("保存");
        setLeftText("取消");
        et_alter_name = (EditText) findViewById(R.id.et_alter_name);
        setViewClick(R.id.tv_title_left_text);
        setViewClick(R.id.tv_title_right_text);
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left_text:
                // Cancel finishes without setResult, so the caller gets RESULT_CANCELED with no
                // data intent and no "name" extra.
                finish();
                break;
            case R.id.tv_title_right_text:
                String name = et_alter_name.getText().toString().trim();
                // Whitespace-only input trims to empty and counts as empty; the break keeps the
                // screen open for another try.
                if(TextUtils.isEmpty(name)){
                    ShowToast("请输入昵称");
                    break;
                }
                Intent intent = new Intent(mContext,ActivityPersonalInfo.class);
                intent.putExtra("name", name);
                // RESULT_CANCELED is the same code Cancel yields, so the caller
                // must look for the "name" extra rather than the code.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Empty because this screen never issues a request.
     */
    @Override
    public void onResponsed(Request req) {

    }
}
