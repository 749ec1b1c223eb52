/*
 * Shows the static help layout with a title and a back button; it handles no clicks and sends no
 * requests, so both callbacks stay empty.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.view.View;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.Request;

public class ActivityHelp extends BaseActivity{
    @Override
    public int getLayout() {
        return R.layout.activity_help_layout;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setTitle("帮助");
        setLeftImageBack();
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {

    }
}
