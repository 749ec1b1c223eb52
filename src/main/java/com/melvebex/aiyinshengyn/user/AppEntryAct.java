/*
 * Chooses the launch route. If the guide flag read from the preferences is missing or empty, it
 * opens GuidAct, otherwise WelcomeAct. Either way it finishes itself, so it never stays in the
 * back stack.
 */
package com.melvebex.aiyinshengyn.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.Request;

public class AppEntryAct extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.entry_guid_layout;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        String showGuid = null;
        // If sp is null, showGuid stays null and the guide page is shown.
        if (sp != null) {
            showGuid = getGuidFlag(); // SP中获取是否启动过应用
        }
        if (TextUtils.isEmpty(showGuid)) {
            gotoGuidAct(); // 未启动过应用就转到引导页
        } else {
            gotoWelcomeAct(); // 转到欢迎页 ---> 启动页
        }
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {

    }

    private void gotoWelcomeAct() {
        Intent gotoWelcomePage = new Intent(mContext, WelcomeAct.class);
        startActivity(gotoWelcomePage);
        finish();
    }

    // 进入引导页面
    private void gotoGuidAct() {
        Intent gotoGuidPage = new Intent(mContext, GuidAct.class);
        startActivity(gotoGuidPage);
        finish();
    }

}
