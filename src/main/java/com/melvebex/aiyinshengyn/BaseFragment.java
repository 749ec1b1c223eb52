/*
 * Base fragment matching BaseActivity: onCreateView inflates the subclass layout, wires an
 * optional title bar, opens the shared "stateCode" preferences and then calls OnActCreate. Its
 * helpers fill the title bar, route clicks to OnViewClick, show and hide a progress dialog and
 * read stored user fields. execApi sends a Request with the fragment as callback, and onResponse
 * passes success to onResponsed and failure to onResponsedError, which hides the dialog and shows
 * the request's error. The dialog is dismissed again in onDestroy.
 */
package com.melvebex.aiyinshengyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.BadTokenException;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.net.util.App;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.OnApiDataReceivedCallback;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.util.PreferenceUtil;

public abstract class BaseFragment extends Fragment implements
		OnApiDataReceivedCallback, OnClickListener {

	public Context mContext;
	public View mView;
	private ProgressDialog progressDialog;
	public static PreferenceUtil pUtil = null;
	/**
	 * True only when the inflated view contains rl_title_layout; the title setters do nothing
	 * while it is false.
	 */
	private boolean loadTitle = false;
	private TextView mTvTitleCenter, mTvTitleRight;
	private ImageView mIvTitleLeft, mIvTitleRight;
	@Override
	public void onClick(View view) {
		OnViewClick(view);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a layout id of 0 neither mView nor mContext is assigned here, and the method
		// returns whatever mView already holds.
		if (this.getLayout() != 0) {
			// Inflating with a null root means the layout's own root layout_ attributes are not
			// applied against the container.
			this.mView = inflater.inflate(getLayout(), null);
			mContext = getActivity();
		}
		if (mView != null && mView.findViewById(R.id.rl_title_layout) != null) {
			loadTitle = true;
			loadTitle();
		}
		// pUtil is static and shared by all fragments, all reading the "stateCode" preferences.
		// It is created before OnActCreate, so the setup may read the user's data.
		pUtil = new PreferenceUtil();
		pUtil.init(mContext, "stateCode");
		OnActCreate(inflater, container, savedInstanceState);
		return mView;
	}

	private void loadTitle() {
		// The views are looked up inside mView, and unlike the activity there is no left text
		// view.
		mIvTitleLeft = (ImageView) mView.findViewById(R.id.iv_title_left_image);
		mIvTitleRight = (ImageView) mView.findViewById(R.id.iv_title_right_image);
		mTvTitleCenter = (TextView) mView.findViewById(R.id.tv_title_center_text);
		mTvTitleRight = (TextView) mView.findViewById(R.id.tv_title_right_text);
	}

	public void setLeftImage(int resId, OnClickListener onclickListener) {
		if (loadTitle) {
			mIvTitleLeft.setVisibility(View.VISIBLE);
			mIvTitleLeft.setImageResource(resId);
			mIvTitleLeft.setOnClickListener(onclickListener);
		}
	}

	/**
	 * Shows the left image and makes it finish the host activity, not just this fragment.
	 */
	public void setLeftImageBack() {
		if (loadTitle) {
			mIvTitleLeft.setVisibility(View.VISIBLE);
			mIvTitleLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}

	/**
	 * Unlike the activity's setTitle, the text is not made bold here.
	 */
	public void setTitle(String text) {
		if (loadTitle) {
			mTvTitleCenter.setVisibility(View.VISIBLE);
			mTvTitleCenter.setText(text);
		}
	}

	public void setRightImage(int resid,
			OnClickListener onclickListener) {
		if (loadTitle) {
			mIvTitleRight.setVisibility(View.VISIBLE);
			mIvTitleRight.setImageResource(resid);
			mIvTitleRight.setOnClickListener(onclickListener);
		}
	}

	public void setRightText(String text) {
		if (loadTitle) {
			mTvTitleRight.setVisibility(View.VISIBLE);
			mTvTitleRight.setText(text);
		}
	}
	public View setViewClick(int resId) {
		// Relies on mView, so it works only after onCreateView has inflated a layout; clicks go to
		// onClick and then to OnViewClick.
		View v = mView.findViewById(resId);
		if (v != null) {
			v.setOnClickListener(this);
		}
		return v;
	}
	public String getPic(){
		return pUtil.getString("pic", "");
	}
	public String getUserName(){
		return pUtil.getString("userName", "");
	}
	/**
	 * True only for the stored user type "3", as in BaseActivity.isUser.
	 */
	public boolean isUser(){
		if ("3".equals(pUtil.getString("userType", ""))) {
			return true;
		}else{
			return false;
		}
	}
	public void ShowToast(String str){
		App.getApp().showToast(str);
	}
	/**
	 * Only a stored "statu" of "1" gives true; a missing key reads as "" and gives false.
	 */
	public boolean getIsAuthen(){
		String statu = pUtil.getString("statu", "");
		if ("1".equals(statu)) {
			return true;
		}else{
			return false;
		}
	}
	/** 加载框*/
	public void showProgressDialog() {
		showProgressDialog("努力加载中...");
	}
	/**
	 * Replaces any dialog that is still showing, so at most one is visible; a BadTokenException
	 * from a window that can no longer host it is printed, not thrown.
	 */
	public void showProgressDialog(String msg) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(getActivity());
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
	 * Does the same as showProgressDialog() with its default message.
	 */
	public void showProgressingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("努力加载中...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (BadTokenException exception) {
			exception.printStackTrace();
		}
	}

	/** 加载框 隐藏*/
	public void disMissDialog() {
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
	 * Unlike BaseActivity, the default failure handling also shows the request's error message to
	 * the user.
	 */
	public void onResponsedError(Request req) {
		disMissDialog();
		req.showErrorMsg();
	}

	public final void onResponse(Request req) {
		if (req.isSuccess()) {
			onResponsed(req);
			Log.v("TAG", "ok");
		} else {
			Log.v("TAG", "end");
			onResponsedError(req);
		}
	}

	public void execApi(ApiType api, RequestParams params) {
		Request req = new Request();
		req.setApi(api);
		req.setParams(params);
		req.executeNetworkApi(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog from outliving the fragment.
		disMissDialog();
	}

	public abstract void OnActCreate(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	public abstract void OnViewClick(View view);

	public abstract int getLayout();

	public abstract void onResponsed(Request req);
}
