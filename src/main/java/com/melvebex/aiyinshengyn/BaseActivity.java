/*
 * Base screen for the app's activities: onCreate fixes the window to no title and portrait, sets
 * the subclass layout, wires an optional shared title bar and opens the "stateCode" preferences
 * before handing off to OnActCreate. Subclasses then use its helpers to fill the title bar, route
 * clicks to OnViewClick, swap fragments, show a progress dialog and read stored user fields.
 * execApi sends a Request with this activity as callback, and onResponse splits the result between
 * onResponsed and onResponsedError. The static mContext and sp are shared by every subclass and
 * always point at the most recently created activity.
 */
package com.melvebex.aiyinshengyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.net.util.App;
import com.melvebex.aiyinshengyn.net.util.MsgCenter;
import com.melvebex.aiyinshengyn.net.util.MsgListener;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.OnApiDataReceivedCallback;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements OnClickListener,OnApiDataReceivedCallback{

	/**
	 * Listeners registered through addMsgListener, kept so onDestroy can remove each of them from
	 * MsgCenter.
	 */
	private List<MsgListener> listeners = new ArrayList<MsgListener>();
	private ProgressDialog progressDialog;
	public static Context mContext;
	private TextView mTvTitleCenter,mTvTitleLeft,mTvTitleRight;
	/**
	 * Set only when the layout contains rl_title_layout; every title setter checks it and does
	 * nothing otherwise, so the title views are never touched while null.
	 */
	private boolean loadTitle = false;
	private ImageView mIvTitleLeft, mIvTitleRight;
	public LayoutInflater mInflater;
	public static PreferenceUtil sp;
	private WindowManager.LayoutParams lp;
	
	public abstract int getLayout();
	public abstract void OnActCreate(Bundle savedInstanceState);
	public abstract void OnViewClick(View v);
	public abstract void onResponsed(Request req);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏，统一使用竖屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//设置加载布局
		mInflater = LayoutInflater.from(this);
		// Registered here and removed in onDestroy, so the list holds every activity created but
		// not yet destroyed.
		App.getApp().unDestroyActivityList.add(this);
		// A layout id of 0 skips setContentView, which also leaves the title bar unloaded because
		// the lookup below finds nothing.
		if(getLayout() != 0){
			setContentView(getLayout());
		}
		

		mContext = this;
		
		//加载通用标题
		if(findViewById(R.id.rl_title_layout)!=null){
			loadTitle();
			loadTitle = true;
		}
		// The preferences are opened before OnActCreate, so subclass setup can already read the
		// user fields.
		sp = new PreferenceUtil();
		sp.init(mContext, "stateCode");
		OnActCreate(savedInstanceState);
		
	}
	
	private void loadTitle(){
		mIvTitleLeft = (ImageView)findViewById(R.id.iv_title_left_image);
		mIvTitleRight = (ImageView)findViewById(R.id.iv_title_right_image);
		mTvTitleCenter = (TextView)findViewById(R.id.tv_title_center_text);
		mTvTitleRight = (TextView)findViewById(R.id.tv_title_right_text);
		mTvTitleLeft = (TextView)findViewById(R.id.tv_title_left_text);
	}
	public void setLeftImage(int resId, OnClickListener onclickListener){
		if(loadTitle){
			mIvTitleLeft.setVisibility(View.VISIBLE);
			mIvTitleLeft.setImageResource(resId);
			mIvTitleLeft.setOnClickListener(onclickListener);
		}
	}
	public void setLeftText(String text){
		if(loadTitle){
			mTvTitleLeft.setVisibility(View.VISIBLE);
			mTvTitleLeft.setText(text);
		}
	}
	/** 左边点击 Finish()*/
	public void setLeftImageBack(){
		if(loadTitle){
			mIvTitleLeft.setVisibility(View.VISIBLE);
			mIvTitleLeft.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	public void showLeftImage(){
		if(loadTitle){
			mIvTitleLeft.setVisibility(View.VISIBLE);
		}
	}
	public void setRightImage(int resid, OnClickListener onclickListener){
		if(loadTitle){
			mIvTitleRight.setVisibility(View.VISIBLE);
			mIvTitleRight.setImageResource(resid);
			mIvTitleRight.setOnClickListener(onclickListener);
		}
	}
	public void setRightText(String text){
		if(loadTitle){
			mTvTitleRight.setVisibility(View.VISIBLE);
			mTvTitleRight.setText(text);
		}
	}
	/**
	 * view点击事件传接口<br/>
	 * resId：view id<br/>
	 * onclickListener：当前界面或者fragment创建时传入
	 * */
	public View setViewClick(int resId, OnClickListener onclickListener){
		View v = findViewById(resId);
		if(v != null){
			v.setOnClickListener(onclickListener);
		}
		return v;
	}
	/** 点击事件交给当前界面处理 */
	public View setViewClick(int resId){
		// Sends the click to onClick below, which forwards it to the subclass's OnViewClick.
		return setViewClick(resId, this);
	}
	@Override
	public void onClick(View v) {
		OnViewClick(v);
	}

	/**
	 * 替换Fragment，带动画，无参数
	 */
	public void switchFragment(int contentLayoutId, BaseFragment fragment) {
		switchFragment(contentLayoutId, fragment, null, true);
	}

	/**
	 * 替换Fragment，带动画
	 */
	public void switchFragment(int contentLayoutId, BaseFragment fragment,
			Bundle bundle) {
		switchFragment(contentLayoutId, fragment, bundle, true);
	}

	/**
	 * 替换Fragment，无参数
	 */
	public void switchFragment(int contentLayoutId, BaseFragment fragment,
			boolean hasAnim) {
		switchFragment(contentLayoutId, fragment, null, hasAnim);
	}

	/**
	 * 替换Fragment
	 */
	public void switchFragment(int contentLayoutId, BaseFragment fragment,
			Bundle bundle, boolean hasAnim) {
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			// 设置自定义动画
			if (hasAnim) {
				// The four ids are enter, exit, pop-enter and pop-exit, so the same fade also
				// plays when going back.
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_fadein, R.anim.fragment_fadeout,
						R.anim.fragment_fadein, R.anim.fragment_fadeout);
			}

			// 设置Fragment参数
			if (bundle != null) {
				fragment.setArguments(bundle);
			} else {
				// A null bundle clears the arguments, so a reused fragment instance does not keep
				// those from an earlier switch.
				fragment.setArguments(null);
			}

			// 更换Fragment
			fragmentTransaction
					.replace(contentLayoutId, fragment,
							fragment.getClass().getSimpleName()).commit();
		}
	}
	public void setTitle(String title){
		if(loadTitle){
			mTvTitleCenter.setVisibility(View.VISIBLE);
			mTvTitleCenter.setText(title);
			mTvTitleCenter.getPaint().setFakeBoldText(true);
		}
	}
	
	protected void addMsgListener(MsgListener listener, String... msgid){
		listeners.add(listener);
		MsgCenter.addListener(listener, msgid);
	}
	public void ShowToast(String str){
		App.getApp().showToast(str);
	}
	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		showProgressDialog("努力加载中...");
	}
	/**
	 * A dialog that is still showing is dismissed and replaced, so only one is visible;
	 * BadTokenException is raised when the window can no longer host a dialog, and it is caught
	 * and printed instead of crashing.
	 */
	public void showProgressDialog(String msg) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (BadTokenException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void disMissDialog() {
		// The reference is dropped only when the dialog was showing; a hidden dialog stays
		// referenced until the next show replaces it.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only a stored "statu" of "1" counts; a missing key reads as "" and gives false.
	 */
	public boolean getIsAuthen(){
		String statu = sp.getString("statu", "");
		if ("1".equals(statu)) {
			return true;
		}else{
			return false;
		}
	}
	public String getPic(){
		return sp.getString("pic", "");
	}
	public String getUserName(){
		return sp.getString("userName", "");
	}
	public String getToken(){
		return sp.getString("token", "");
	}
	public String getClassRoomId(){
		return sp.getString("classroomid", "");
	}
	public String getSchoolNumber(){
		return sp.getString("schoolnumber", "");
	}
	public String getCurrentUserId(){
		return sp.getString("userid", "");
	}
	public String getUserType(){
		return sp.getString("userType", "");
	}
	/**
	 * Only userType "3" gives true; any other value or a missing key gives false.
	 */
	public boolean isUser(){
		if ("3".equals(sp.getString("userType", ""))) {
			return true;
		}else{
			return false;
		}
	}
	public String getGuidFlag(){
		return sp.getString("guid", "");
	}
	/**
	 * 为空时返回空格
	 * */
	public String isEmpty(String string) {
		if (TextUtils.isEmpty(string)) {
			return " ";
		}
		return string;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApp().unDestroyActivityList.remove(this);
		// The list itself is not cleared; it ends with the activity.
		for(MsgListener listener : listeners){
			MsgCenter.remove(listener);
		}
	}
	
	public void execApi(final ApiType api, final RequestParams params){
		Request req = new Request();
		req.setApi(api);
		req.setParams(params);
		req.executeNetworkApi(this);
	}
	
	
	
	/**
	 * Hides any progress dialog; a subclass that wants to show the error must override this.
	 */
	public void onResponsedError(Request req) {
		disMissDialog();
		if("解析数据失败".equals(req.getErrorMsg())){
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public final void onResponse(Request req) {
		if(req.isSuccess()){
			onResponsed(req);
		} else{
			Log.v("TAG", "end");
			onResponsedError(req);
		}
	}
	/**
	 * Copies the bundled ic_launcher.png asset to the root of external storage in 1024-byte chunks
	 * and returns its absolute path, or null if opening, reading or writing fails; both streams
	 * are closed by try-with-resources.
	 */
	public String getLogo(){
		String path =null;
		File saveFile = new File(Environment.getExternalStorageDirectory(), "ic_launcher.png");
		try (InputStream is = getResources().getAssets().open("ic_launcher.png");
				FileOutputStream fos = new FileOutputStream(saveFile)) {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			path = Environment.getExternalStorageDirectory()+"/ic_launcher.png";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void showScreenDark(){
		lp = getWindow().getAttributes();
		// An alpha of 0.4 dims the whole window, for example behind a popup; showScreenLight sets
		// it back to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
	}
	public void showScreenLight(){
		lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}
}
