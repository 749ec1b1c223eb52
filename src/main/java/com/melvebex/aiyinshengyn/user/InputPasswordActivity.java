/*
 * Lets the user choose a password and then either registers a new account or resets a forgotten
 * password, depending on the "isFindPw" extra. initView reads the account name, verification code
 * and type values from the launching intent. It also wires a live strength indicator to the first
 * field. A tap on the step button checks the length and that both fields match, sends a REGISTER
 * or SETTINGPASS request and shows a progress dialog. onResponsed dismisses the dialog, stores the
 * returned user fields in sp under the same keys for both requests, and opens MainActivity.
 */
package com.melvebex.aiyinshengyn.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MainActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.UserInfoBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.util.ToolUtil;

public class InputPasswordActivity extends BaseActivity {

	private EditText inputPassWord,verifyPassWord;
	private ImageView iv_input_password_type_1,iv_input_password_type_2,iv_input_password_type_3;
	private String userName;//用户名
	private boolean isFindPw;//是否进行的是忘记密码操作
	private String code;//获取的验证码
	/**
	 * Sent unchanged as the "type" parameter of the registration request.
	 */
	private int type;
	/**
	 * The values 100 and 101 choose which parameter name carries userName. Any other value sends
	 * neither.
	 */
	private int registerType;//注册的类型
	@Override
	public int getLayout() {
		return R.layout.activity_input_password;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setTitle("设置密码");
		setLeftImageBack();
		
		userName = getIntent().getStringExtra("userName");
		code = getIntent().getStringExtra("code");
		type  = getIntent().getIntExtra("type", 0);
		registerType = getIntent().getIntExtra("registerType", 0);
		isFindPw = getIntent().getBooleanExtra("isFindPw", false);
		
		inputPassWord = (EditText) findViewById(R.id.et_input_password);
		verifyPassWord = (EditText)findViewById(R.id.et_verify_password);
		iv_input_password_type_1 = (ImageView)findViewById(R.id.iv_input_password_type_1);
		iv_input_password_type_2 = (ImageView)findViewById(R.id.iv_input_password_type_2);
		iv_input_password_type_3 = (ImageView)findViewById(R.id.iv_input_password_type_3);
		
		setViewClick(R.id.tv_input_password_step);
		
		inputPassWord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Under 8 characters both indicators are reset. Otherwise the result of
				// ToolUtil.checkPassword lights none (1), the second (2), or the second and third
				// (3) images. Any other result leaves the images unchanged.
				String passWord = inputPassWord.getText().toString();
				if (passWord.length()>=8) {
					int strength = ToolUtil.checkPassword(passWord);
					if (strength == 1) {
						clearImage();
					}else if (strength == 2) {
						clearImage();
						iv_input_password_type_2.setImageResource(R.drawable.password_grade_yes);
					}else if (strength == 3){
						clearImage();
						iv_input_password_type_2.setImageResource(R.drawable.password_grade_yes);
						iv_input_password_type_3.setImageResource(R.drawable.password_grade_yes);
					}
				}else {
					clearImage();
				}
			}
		});
	}
	
	/**
	 * Resets the second and third indicators to the "no" image; the first indicator is not touched
	 * here.
	 */
	private void clearImage(){
		iv_input_password_type_2.setImageResource(R.drawable.password_grade_no);
		iv_input_password_type_3.setImageResource(R.drawable.password_grade_no);
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_input_password_step:
			String inputPassWordStr = inputPassWord.getText().toString();
			String verifyPassWordStr = verifyPassWord.getText().toString();
			// Length is checked first, so an empty first field gets the length message. The
			// emptiness check that follows only catches an empty confirmation field: "abcdefgh"
			// with an empty confirmation shows "请输入密码".
			if (inputPassWordStr.length()>=8 && inputPassWordStr.length()<=30) {
				if (!TextUtils.isEmpty(inputPassWordStr) && !TextUtils.isEmpty(verifyPassWordStr)) {
					if (inputPassWordStr.equals(verifyPassWordStr)) {
						if (isFindPw) {
							resetPassword(inputPassWordStr, verifyPassWordStr);
						}else {
							register(inputPassWordStr);
						}
						// The dialog is shown after the request is issued, and onResponsed
						// dismisses it.
						showProgressDialog();
					}else {
						ShowToast("两次密码不相同");
					}
				}else {
					ShowToast("请输入密码");
				}
			}else {
				ShowToast("密码长度不符合");
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		// Both branches save the same seven keys and start MainActivity without finishing this
		// activity.
		if (ApiType.SETTINGPASS.equals(req.getApi())) {
			UserInfoBean result = (UserInfoBean) req.getData();
			UserInfoBean.UserInfo resultdata = result.getResult();
			sp.putString("token", resultdata.getToken());
			sp.putString("classroomid", resultdata.getClassroomid());
			sp.putString("userid", resultdata.getId());
			sp.putString("userType", resultdata.getApp());
			sp.putString("pic", resultdata.getPic());
			sp.putString("userName", resultdata.getNickname());
			sp.putString("statu", resultdata.getStatu());
			Intent intent = new Intent();
			intent.setClass(mContext, MainActivity.class);
			startActivity(intent);
			
		}else if (ApiType.REGISTER.equals(req.getApi())) {
			UserInfoBean result = (UserInfoBean) req.getData();
			UserInfoBean.UserInfo resultdata = result.getResult();
			sp.putString("token", resultdata.getToken());
			sp.putString("classroomid", resultdata.getClassroomid());
			sp.putString("userid", resultdata.getId());
			sp.putString("userType", resultdata.getApp());
			sp.putString("pic", resultdata.getPic());
			sp.putString("userName", resultdata.getNickname());
			sp.putString("statu", resultdata.getStatu());
			Intent intent = new Intent();
			intent.setClass(mContext, MainActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 修改密码
	 * @param passone
	 * @param passtwo
	 */
	private void resetPassword(String passone,String passtwo){
		RequestParams params = new RequestParams();
		// Here 100 sends userName as "email" and 101 as "phone". Both passone and passtwo are
		// sent; OnViewClick has already ensured they are equal.
		if (registerType == 100) {//邮箱修改密码
			params.put("email", userName);
		}else if (registerType == 101) {
			params.put("phone", userName);
		}
		params.put("passone", passone);
		params.put("passtwo", passtwo);
		params.put("schoolid", ApiType.schoolid);
		execApi(ApiType.SETTINGPASS , params);
	}
	
	/**
	 * 注册
	 * @param password
	 */
	private void register(String password ){
		RequestParams params = new RequestParams();
		params.put("type", type);
		// Here 100 sends userName as "phone" and 101 as "email".
		if (registerType == 100) {
			params.put("phone", userName);
		}else if (registerType == 101) {
			params.put("email", userName);
		}
		// Removes any "token" entry, so the registration request carries none.
		params.remove("token");
		params.put("code", code);
		params.put("password", password);
		params.put("schoolid", ApiType.schoolid);
		execApi(ApiType.REGISTER , params);
	}
}
