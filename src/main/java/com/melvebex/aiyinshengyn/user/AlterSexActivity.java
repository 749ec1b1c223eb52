/*
 * Lets the user pick a sex. The value passed in the "sex" extra decides which check mark is shown
 * at start. Every click ends the screen with a result intent holding a "sex" extra: "男" or "女" for
 * the two rows, or the original value for Cancel.
 */
package com.melvebex.aiyinshengyn.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.activity.ActivityPersonalInfo;
import com.melvebex.aiyinshengyn.protocol.Request;

public class AlterSexActivity extends BaseActivity{

    private ImageView iv_alter_sex_girl;
    private ImageView iv_alter_sex_man;
    private String sex;

    @Override
    public int getLayout() {
        return R.layout.activity_alter_sex_layout;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setTitle("修改性别");
        setLeftText("取消");
        // sex keeps the incoming value so Cancel can return it unchanged; it is null when the
        // extra is missing.
        sex = getIntent().getStringExtra("sex");
        iv_alter_sex_girl = (ImageView) findViewById(R.id.iv_alter_sex_girl);
        iv_alter_sex_man = (ImageView) findViewById(R.id.iv_alter_sex_man);
        // For example, "男" makes iv_alter_sex_man visible, while null or any other text makes
        // neither mark visible here.
        if("男".equals(sex)){
            iv_alter_sex_man.setVisibility(View.VISIBLE);
        }else if("女".equals(sex)){
            iv_alter_sex_girl.setVisibility(View.VISIBLE);
        }
        setViewClick(R.id.rl_alter_sex_girl);
        setViewClick(R.id.rl_alter_sex_man);
        setViewClick(R.id.tv_title_left_text);
    }

    @Override
    public void OnViewClick(View v) {
        // One intent is built before the switch because every branch, including the default,
        // returns one.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_alter_sex_man:
                intent.setClass(mContext, ActivityPersonalInfo.class);
                intent.putExtra("sex", "男");
                // Every branch returns RESULT_CANCELED, so the caller tells the choices
                // apart by the "sex" extra.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.rl_alter_sex_girl:
                intent.setClass(mContext, ActivityPersonalInfo.class);
                intent.putExtra("sex", "女");
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            // The default branch is reached by tv_title_left_text, the only other click that was
            // registered. It returns the original sex, which may be null, so cancelling leaves the
            // caller's value unchanged.
            default:
                intent.setClass(mContext, ActivityPersonalInfo.class);
                intent.putExtra("sex", sex);
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }

    }

    @Override
    public void onResponsed(Request req) {

    }
}
