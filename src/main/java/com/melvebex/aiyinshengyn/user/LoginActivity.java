/*
 * Signs the user in either with an account name and password or through WeChat or QQ authorization
 * via Umeng's UMShareAPI, and checks for an app update on start. initView prefills the fields from
 * sp, registers the click targets and sends the UPDATA request. A LOGIN or ISBINDING success saves
 * the returned profile and the entered credentials in sp, opens MainActivity and finishes. An
 * ISBINDING error instead opens ActivityBindingAccount with the third-party id. onActivityResult
 * forwards results to mShareAPI so that the authorization callbacks can arrive.
 */
package com.melvebex.aiyinshengyn.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MainActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.UserInfoBean;
import com.melvebex.aiyinshengyn.bean.VersionInfo;
import com.melvebex.aiyinshengyn.bean.VersionInfoBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.util.VersionUpdateUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity {

	private EditText et_login_user_name, et_login_user_password;
	private Button remember;
	private String userName, password;
	private ImageView rememberPic;
	private TextView forgetText;
	private UMShareAPI mShareAPI = null;
	private SHARE_MEDIA platform = null;
	private String usid, loginType,access_token;
	/**
	 * Decides whether the password is saved on a successful login. It is set from sp at start and
	 * toggled by the remember button and by its image.
	 */
	public boolean isSelected = false;
	private ProgressDialog progressDialog;
	@Override
	public int getLayout() {
		return R.layout.new_login_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		// Hands Umeng's Config.dialog a fresh ProgressDialog built by getprogressDialog.
		Config.dialog = getprogressDialog();
		mShareAPI = UMShareAPI.get(mContext);
		setTitle("登录");
		setRightText("忘记密码");
		
		et_login_user_name = (EditText) findViewById(R.id.et_login_user_name);
		et_login_user_password = (EditText) findViewById(R.id.et_login_user_password);
		
		remember = (Button) findViewById(R.id.remember);
		rememberPic = (ImageView) findViewById(R.id.rememberPic);
		forgetText = (TextView) findViewById(R.id.forget);
		// The saved name was trimmed before it was stored, so the trimmed length equals the text
		// length and the cursor lands at the end.
		if (!TextUtils.isEmpty(sp.getString("usern", ""))){
			et_login_user_name.setText(sp.getString("usern", ""));
			et_login_user_name.setSelection(et_login_user_name.getText()
					.toString().trim().length());
		}
		// A non-empty saved password means remember was on at the last login, because otherwise an
		// empty string is stored. The checkbox is therefore restored as selected.
		if (!TextUtils.isEmpty(sp.getString("password", ""))){
			et_login_user_password.setText(sp.getString("password", ""));
			isSelected = true;
			rememberPic.setImageResource(R.drawable.select_yes);
		}
		setViewClick(R.id.tv_title_right_text);
		setViewClick(R.id.tv_login_go_register);
		setViewClick(R.id.tv_login_login);
		setViewClick(R.id.forget);
		setViewClick(R.id.remember);
		setViewClick(R.id.rememberPic);
		setViewClick(R.id.iv_thirdparty_login_wx);
		setViewClick(R.id.iv_thirdparty_login_qq);
		requestVersion();
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		// Both fields are re-read on every click, so onResponsed saves what they held at the most
		// recent click, not necessarily at the login tap.
		userName = et_login_user_name.getText().toString().trim();
		password = et_login_user_password.getText().toString().trim();

		switch (v.getId()) {
		case R.id.tv_login_login:
			if (TextUtils.isEmpty(userName)) {
				ShowToast("请输入用户名");
			} else if (TextUtils.isEmpty(password)) {
				ShowToast("请输入密码");
			} else {
				login(userName, password);
				showProgressDialog("登录中...");
			}

			break;
		case R.id.tv_login_go_register:
			intent.setClass(mContext, RegisterActivity.class);
			startActivity(intent);
			break;
		// WeChat and QQ share one listener. The chosen platform is passed back to onComplete,
		// which sets loginType from it.
		case R.id.iv_thirdparty_login_wx:
			platform = SHARE_MEDIA.WEIXIN;
			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		case R.id.iv_thirdparty_login_qq:
			platform = SHARE_MEDIA.QQ;
			mShareAPI.doOauthVerify(this, platform, umAuthListener);
			break;
		// Both views toggle the same flag. isSelected is read only when the login response
		// arrives, so toggling it while the request is pending still changes what is saved.
		case R.id.remember:
			if (isSelected) {
				isSelected = false;
				rememberPic.setImageResource(R.drawable.select_no);
			} else {
				isSelected = true;
				rememberPic.setImageResource(R.drawable.select_yes);
			}
			break;
		case R.id.rememberPic:
			if (isSelected) {
				isSelected = false;
				rememberPic.setImageResource(R.drawable.select_no);
			} else {
				isSelected = true;
				rememberPic.setImageResource(R.drawable.select_yes);
			}
			break;
		// This link opens FindPasswordActivity, while the title's right text opens
		// SelectFindPassMode.
		case R.id.forget:
			intent.setClass(mContext, FindPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_title_right_text:
			intent.setClass(mContext, SelectFindPassMode.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			ShowToast("授权成功");
			// The "openid" value becomes usid, and access_token is later sent as the "token"
			// parameter of the binding check. QQ maps to "3" and WeChat to "2"; any other platform
			// leaves loginType at its previous value.
			usid = data.get("openid");
			access_token = data.get("access_token");
			if (platform.equals(SHARE_MEDIA.QQ)) {
				loginType = "3";
			} else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
				loginType = "2";
			}
			isUserBinDing(usid, loginType);
			showProgressDialog();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "登录出错", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * 更改dialog样式
	 * 
	 * @return
	 */
	public ProgressDialog getprogressDialog() {
		// An earlier dialog is dismissed only if it is showing. Either way the field is replaced
		// by a new cancelable dialog that ignores touches outside it.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		// A password login and a successful binding check are handled the same way here.
		if (ApiType.LOGIN.equals(req.getApi())
				|| ApiType.ISBINDING.equals(req.getApi())) {
			UserInfoBean result = (UserInfoBean) req.getData();
			UserInfoBean.UserInfo resultdata = result.getResult();
			sp.putString("token", resultdata.getToken());
			sp.putString("classroomid", resultdata.getClassroomid());
			sp.putString("userid", resultdata.getId());
			sp.putString("userType", resultdata.getApp());
			sp.putString("pic", resultdata.getPic());
			sp.putString("userName", resultdata.getNickname());
			sp.putString("statu", resultdata.getStatu());
			sp.putString("schoolnumber", resultdata.getSchoolnumber());
			sp.putString("twoschoolid", resultdata.getTwoschoolid());
			sp.putString("facultyid", resultdata.getFacultyid());
			sp.putString("text", resultdata.getText());
			sp.putString("name", resultdata.getName());
			sp.putString("usern", userName);
			// The password is kept only when remember is selected. Otherwise an empty string is
			// stored, which makes initView leave the field blank next time.
			sp.putString("password", isSelected ? password : "");
			Intent intent = new Intent();
			intent.setClass(mContext, MainActivity.class);
			startActivity(intent);
			finish();
		}else if (ApiType.UPDATA.equals(req.getApi())) {
			VersionInfoBean result = (VersionInfoBean) req.getData();
			VersionInfo version = result.getResult();
			try {
				// Any difference between the server's version_id and the installed versionName
				// starts a download, not only a newer version. An exception from the lookup or the
				// download call is printed and ignored.
				if (!version.getVersion_id().equals(getVersionName())) {
					VersionUpdateUtil.downloadAPK(ApiType.imageUrl+version.getVersion_url(), mContext);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}

	private void login(String userName, String password) {
		RequestParams params = new RequestParams();
		params.put("name", userName);
		params.put("password", password);
		params.put("schoolid", ApiType.schoolid);
		// Removes any "token" entry, so the login request carries none. isUserBinDing, by
		// contrast, sets "token" to the third-party access token.
		params.remove("token");
		execApi(ApiType.LOGIN, params);
	}

	private void isUserBinDing(String usid, String type) {
		RequestParams params = new RequestParams();
		params.put("appid", usid);
		params.put("type", type);
		params.put("schoolid", ApiType.schoolid);
		params.put("token", access_token);
		execApi(ApiType.ISBINDING, params);
	}

	@Override
	public void onResponsedError(Request req) {
		disMissDialog();
		// Any ISBINDING error opens ActivityBindingAccount with usid and loginType as the "usid"
		// and "type" extras. Errors from other requests show their own message through
		// showErrorMsg.
		if (ApiType.ISBINDING.equals(req.getApi())) {

			Intent intent = new Intent();
			intent.putExtra("usid", usid);
			intent.putExtra("type", loginType);
			intent.setClass(mContext, ActivityBindingAccount.class);
			startActivity(intent);
		} else {
			req.showErrorMsg();
		}
	}

	// 关键代码，需要添加的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result to mShareAPI after super lets the Umeng SDK complete authorization
		// and call umAuthListener.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 请求版本信息
	 */
	private void requestVersion(){
		RequestParams params = new RequestParams();
		params.put("schoolid", ApiType.schoolid);
		params.put("type", "1");
		execApi(ApiType.UPDATA, params);
	}
	
	
	/**
	 * getPackageInfo throws if the package is not found; the UPDATA branch catches this.
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}
}
