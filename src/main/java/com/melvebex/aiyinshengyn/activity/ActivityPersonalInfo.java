/*
 * Profile screen that fetches the user's profile through the MYINFO api on creation, fills the
 * views and caches nickname, picture and sex in sp. Name, sex and phone are edited in child
 * activities whose returned values are written back into the views, and the avatar comes from the
 * camera or gallery chosen in a bottom popup. Saving posts the view contents through the same
 * MYINFO api, as a file upload when img_filepath holds a picked picture. The loadingProfile flag
 * tells a fetch reply from a save reply, and each save is followed by a fresh fetch.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.UserInfoBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.user.AlterNameActivity;
import com.melvebex.aiyinshengyn.user.AlterSexActivity;
import com.melvebex.aiyinshengyn.util.BaseTools;
import com.melvebex.aiyinshengyn.util.BitmapUtilsCompress;
import com.melvebex.aiyinshengyn.util.PopupWindowUtils;
import com.melvebex.aiyinshengyn.widget.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人中心──个人资料
 */
public class ActivityPersonalInfo extends BaseActivity {
	private EditText et_personal_info_user_introduction, tv_personal_info_user_sex;
	private CircleImageView ri_personal_info_user_pic;//个人头像
	private TextView tv_personal_info_alter_phone, tv_personal_info_user_name;
	private TextView user_name, user_info, rightText;
	private ImageLoader imageLoader;
	private String name = "", sex = "";
	private UserInfoBean.UserInfo data;
	/**
	 * True while the pending MYINFO call is a profile fetch (set in requestData), false while it
	 * is a save (cleared before sendTxt); onResponsed branches on it because both calls share one
	 * api type.
	 */
	private boolean loadingProfile;//作为更改参数上传的标识
	/**
	 * Set when the camera is launched and read when it returns; being static, it belongs to the
	 * class rather than to one instance of the activity.
	 */
	private static Uri photoUri;
	private View popup_view;// popup布局
	private PopupWindow mPopupWindow;// 底部弹出popup
	/**
	 * Empty until a picture is picked; once set, every later save uploads that file as pic.
	 */
	private String img_filepath;// 从相册选择或拍照得到的图片路径
	@Override
	public int getLayout() {
		return R.layout.activity_personal_information;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		imageLoader=ImageLoader.getInstance();
		// The loader is initialised here, before initView calls displayImage on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initView();
	}
	/**
	 * 初始化界面的view
	 */
	private void initView() {
		setLeftImageBack();
		setTitle("个人资料");
		setRightText("保存");
		
		user_name = (TextView) findViewById(R.id.name);//用户姓名
		user_info=(TextView)findViewById(R.id.userinfo);//用户的个人信息
		rightText=(TextView)findViewById(R.id.tv_title_right_text);
		rightText.setTextSize(12);
		ri_personal_info_user_pic = (CircleImageView) findViewById(R.id.ri_personal_info_user_pic);//个人头像
		et_personal_info_user_introduction = (EditText) findViewById(R.id.et_personal_info_user_introduction);
		tv_personal_info_alter_phone = (TextView) findViewById(R.id.tv_personal_info_alter_phone);//绑定的手机号
		tv_personal_info_user_name = (TextView) findViewById(R.id.tv_personal_info_user_name);//用户姓名
		tv_personal_info_user_sex = (EditText) findViewById(R.id.tv_personal_info_user_sex);//用户性别
		sex=tv_personal_info_user_sex.getText().toString().trim();
		
		setViewClick(R.id.rl_persoal_info_alter_phone);
		setViewClick(R.id.tv_personal_info_alter_password);
		setViewClick(R.id.tv_title_right_text);
		setViewClick(R.id.rl_alter_user_name);
		setViewClick(R.id.rl_alter_user_sex);
		setViewClick(R.id.tv_personal_info_uploading_pic);//上传图片
		// 加载layout
		popup_view = LayoutInflater.from(this).inflate(
				R.layout.camera_popupwindow, null);
		Button picture_cancel=(Button)popup_view.findViewById(R.id.picture_cancel);//拍照，相册，取消按钮三个点击事件
		Button picture_factory=(Button)popup_view.findViewById(R.id.picture_factory);
		Button picture_camera=(Button)popup_view.findViewById(R.id.picture_camera);
		
		// The three popup buttons use this activity as their listener, and OnViewClick handles
		// their ids alongside the views registered with setViewClick.
		picture_cancel.setOnClickListener(this);
		picture_factory.setOnClickListener(this);
		picture_camera.setOnClickListener(this);
		
		// The cached avatar from getPic is shown at once; with none, the default drawable stays
		// until a new picture is picked.
		if(!TextUtils.isEmpty(getPic())){
			imageLoader.displayImage(getPic(), ri_personal_info_user_pic);
		}else{
			ri_personal_info_user_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_title));
		}
		requestData();
		// The dialog stays up until onResponsed dismisses it when the fetch reply arrives.
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_personal_info_uploading_pic://点击头像，更改
			getPopupWindowInstance();
			break;
		case R.id.rl_alter_user_name://更改用户名字
			intent.setClass(mContext, AlterNameActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.tv_personal_info_alter_password://更改密码
			intent.setClass(mContext,ActivityAlterPassword.class);
			startActivity(intent);
			break;
		case R.id.rl_persoal_info_alter_phone:
			intent.setClass(mContext, ActivityAlterBindingPhone.class);
			// The phone extra is empty when no profile has arrived yet, because data is only set
			// by a fetch reply.
			intent.putExtra("phone", data == null ? "" : data.getPhone());
			startActivityForResult(intent,102);
			break;
		case R.id.picture_camera://拍照
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			String filename = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			// A MediaStore entry is created first so the camera writes its picture to photoUri;
			// the getPopupWindowInstance call after launch closes the popup that is still open.
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraIntent, 104);
			getPopupWindowInstance();
			break;
		case R.id.picture_factory://相册
			// Closes the popup before opening the gallery picker, whose result arrives with
			// request code 103.
			getPopupWindowInstance();
			Intent galleryIntent = new Intent();
			galleryIntent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			startActivityForResult(galleryIntent, 103);
			break;
		case R.id.picture_cancel://取消
				getPopupWindowInstance();
			break;
		case R.id.tv_title_right_text:
			String text=et_personal_info_user_introduction.getText().toString().trim();
			// Clearing the flag marks the coming MYINFO reply as a save, so onResponsed re-fetches
			// instead of parsing it as profile data.
			loadingProfile=false;
			name=tv_personal_info_user_name.getText().toString();
			// Concatenating with an empty string turns the sex field's text into a String.
			sendTxt(name, "" + tv_personal_info_user_sex.getText(), text );
			showProgressDialog("保存中...");
			break;
		case R.id.rl_alter_user_sex:
			intent.setClass(mContext, AlterSexActivity.class);
			intent.putExtra("sex", tv_personal_info_user_sex.getText().toString());
			startActivityForResult(intent, 101);
			break;
		}
	}
	
	/**
	 * 显示或关闭底部弹出窗
	 */
	private void getPopupWindowInstance() {
		// Works as a toggle: an open popup is dismissed and cleared, otherwise a new one is shown,
		// so each call flips the state.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			mPopupWindow=null;
			return;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view,
					R.layout.activity_personal_information,this);
		}
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		if (ApiType.MYINFO.equals(req.getApi())) {
			// A fetch reply updates each view and sp entry only when that field is non-empty, so
			// blank server values never overwrite what is shown.
			if(loadingProfile){
			UserInfoBean result = (UserInfoBean) req
					.getData();
			data=result.getResult();
			if (!TextUtils.isEmpty(data.getNickname())) {
				sp.putString("userName", data.getNickname());
				tv_personal_info_user_name.setText(data.getNickname());
				user_name.setText(data.getNickname());
			}
			if (!TextUtils.isEmpty(data.getPhone())) {
				tv_personal_info_alter_phone.setText(data.getPhone());
			}
			if (!TextUtils.isEmpty(data.getText())) {
				et_personal_info_user_introduction.setText(data.getText());
				user_info.setText(data.getText());
			}
			if (!TextUtils.isEmpty(data.getPic())) {
				sp.putString("pic", data.getPic());
			}
			if(!TextUtils.isEmpty(data.getSex())){
				sp.putString("sex", data.getSex());
				tv_personal_info_user_sex.setText(data.getSex());
			}
			}else{
				// After a save, the profile is fetched again so the screen shows server state.
				// requestData sets loadingProfile back to true.
				requestData();
			}
		}
	}

	private void requestData() {
		// Marking the call as a fetch before sending is what lets onResponsed parse the reply as a
		// UserInfoBean.
		loadingProfile=true;
		RequestParams params = new RequestParams();
		params.put("userid", getCurrentUserId());// 当前用户编号
		params.put("app", getUserType());//用户的类型
		execApi(ApiType.MYINFO, params);
	}

	private void sendTxt(String name,String sex,String text) {
	    RequestParams params = new RequestParams();
	    params.put("userid", getCurrentUserId());
	    params.put("nickname", name);
	    params.put("sex", sex);
	    params.put("text", text);
	    params.put("app", getUserType());
	    params.put("token", getToken());
	    // Without a picked picture the fields go as a plain request; with one, the file is
	    // attached under pic and the request method is switched to FILE.
	    if (TextUtils.isEmpty(img_filepath)) {
	      execApi(ApiType.MYINFO, params);
	    } else {
	      params.putFile("pic", img_filepath);
	      execApi(ApiType.MYINFO.setMethod(ApiType.RequestMethod.FILE), params);
	    }
	  }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen's value is taken only when it returns RESULT_CANCELED with a non-null
		// Intent; request codes 100, 101 and 102 map to name, sex and phone.
		if (requestCode == 100 && resultCode == RESULT_CANCELED) {//更改姓名
			if (data != null) {
				tv_personal_info_user_name.setText(data.getStringExtra("name"));
			}
		}else if (requestCode == 101 && resultCode == RESULT_CANCELED) {//更改性别
			if (data != null) {
				sex=data.getStringExtra("sex");
				tv_personal_info_user_sex.setText(sex);
			}
		}else if(requestCode==102 && resultCode == RESULT_CANCELED){
			if(data!=null){
				tv_personal_info_alter_phone.setText(data.getStringExtra("phone"));
			}
		}


		// Shared by both picture branches below, and each branch closes it in its own finally
		// block.
		BufferedOutputStream bos=null;
		if (requestCode == 103 && resultCode == RESULT_OK) {// 相册
			Uri uri = data.getData();
			// The gallery URI is resolved to a file path and scaled by getSmallBitmap;
			// img_filepath is then pointed at avatar.jpg in the cache directory, so each later
			// gallery pick replaces that same file.
			img_filepath = BaseTools.getImageAbsolutePath(this, uri);// 得到图片的路径
			 Bitmap bitmap= BitmapUtilsCompress.getSmallBitmap(img_filepath);
			 img_filepath = new File(getCacheDir(), "avatar.jpg").getPath();
			 try {
					// The scaled bitmap is written as JPEG at quality 100 to a copy in the app's
					// cache, leaving the gallery's file as it is. The copy is what is uploaded.
					bos=new BufferedOutputStream(new FileOutputStream(img_filepath));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//把bitmap编译成jpeg格式输出到bos
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally{
					if(bos!=null)
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			// 显示图片
			ri_personal_info_user_pic.setImageBitmap(bitmap);
		} else if (requestCode == 104 && resultCode == RESULT_OK) {// 相机
			Uri mSaveUri = null;
			if (data != null && data.getData() != null) {
				mSaveUri = data.getData();
			}
			// When the returned Intent carries no URI, the MediaStore URI created before launch is
			// used instead.
			if (mSaveUri == null && photoUri != null) {
				mSaveUri = photoUri;
			}
			img_filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);
			 Bitmap bitmap= BitmapUtilsCompress.getSmallBitmap(img_filepath);
			 try {
					// Unlike the gallery branch, the scaled JPEG is written back over the camera's
					// own file, which then becomes the upload path.
					bos=new BufferedOutputStream(new FileOutputStream(img_filepath));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//把bitmap编译成jpeg格式输出到bos
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally{
					if(bos!=null)
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Log.v("TAG", img_filepath);
				// 显示图片
				ri_personal_info_user_pic.setImageBitmap(bitmap);
		}
		}
}
