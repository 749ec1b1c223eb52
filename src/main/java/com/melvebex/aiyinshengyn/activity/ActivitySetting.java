/*
 * Settings screen whose rows open the about and help pages, wipe local caches, or log the user
 * out. initView wires all five rows to OnViewClick, which switches on the clicked view's id.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.net.util.DataCleanManager;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.user.LoginActivity;

/**
 * 功能：设置
 * 
 */
public class ActivitySetting extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.activity_setting_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();

	}

	private void initView() {
		setLeftImageBack();
		setViewClick(R.id.rl_setting_about);
		setViewClick(R.id.rl_setting_help);
		setViewClick(R.id.tv_setting_check_for_updates);
		setViewClick(R.id.tv_setting_clear_cache);
		setViewClick(R.id.tv_exit_login);
	
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_setting_about:
			intent.setClass(mContext, ActivityAboutUs.class);
			intent.putExtra("type", "101");
			intent.putExtra("title", "关于我们");
			startActivity(intent);
			break;
		case R.id.tv_setting_clear_cache:
			// 清除缓存
			DataCleanManager.cleanDatabases(mContext);
			DataCleanManager.cleanInternalCache(mContext);
			DataCleanManager.cleanSharedPreference(mContext);
			DataCleanManager.cleanCustomCache(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/aiyinsheng/img/");
			ShowToast("清除成功");
			break;
		case R.id.tv_setting_check_for_updates:
			// Only shows a toast; no update check is made here.
			ShowToast("检查更新");
			break;
		case R.id.rl_setting_help:
			intent.setClass(mContext, ActivityHelp.class);
			startActivity(intent);
			break;
		case R.id.tv_exit_login:
			DataCleanManager.cleanSharedPreference(mContext);
			
			// After the preference wipe, each login-related key is also set to an empty string
			// through sp. Later reads of the token, user id or class room id therefore get empty
			// text.
			sp.putString("token", "");
			sp.putString("classroomid", "");
			sp.putString("userid", "");
			sp.putString("userType", "");
			sp.putString("pic", "");
			sp.putString("userName", "");
			sp.putString("statu", "");
			
			// The login screen is started on top of this one; this activity is not finished here.
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {

	}

}
