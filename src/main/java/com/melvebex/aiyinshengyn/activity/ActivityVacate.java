/*
 * Leave application screen. It reads the leave kind and type id from the launching intent, fills
 * in the student number, and asks the server for dormitory info to prefill the form. The user
 * picks start and end times in a wheel dialog. OnViewClick is the one click handler: on every
 * click it first copies both time labels into startTime and endTime, then toggles the excellent
 * flag, opens the picker, validates and submits, or writes the picked time. selectType is set when
 * a picker opens and tells showDate which label the later confirm click writes. onResponsed
 * handles both server replies: the prefill, and the submit result that opens the success screen.
 */
package com.melvebex.aiyinshengyn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.GetNumberBean;
import com.melvebex.aiyinshengyn.net.util.Util;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.util.ToolUtil;
import com.melvebex.aiyinshengyn.wheelview.DateViewUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：请假申请界面
 */
public class ActivityVacate extends BaseActivity {
	/**
	 * The two time labels hold the chosen times. Their text, not a separate field, is what gets
	 * validated and sent.
	 */
	private TextView tv_vacate_end_time, tv_vacate_start_time, tv_type,
			goodno, goodyes, number;
	/**
	 * Form values copied out of the views. endTime and startTime are refreshed at the start of
	 * every click, and the others only when the form is submitted.
	 */
	private String endTime, startTime, type, linkman, urgency_phone,
			building_number, patriarch_phone;
	private EditText rl_vacate_content;// 请假内容
	private EditText et_vacate_dormitory_building_number;// 寝室楼号
	private EditText et_vacate_patriarch_phone;// 家长电话
	private EditText et_vacate_urgency_phone;// 紧急联系电话
	private EditText et_vacate_urgency_linkman;// 紧急联系人
	/**
	 * Holds the latest picker view and is replaced by each createDialog call.
	 */
	private View diaLogView;

	@Override
	public int getLayout() {
		return R.layout.activity_vacate_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	/** 初始化组件 */
	private void initView() {
		/** 设置标题 */
		setTitle("请假申请");
		/** 设置该界面title为 左侧图标点击跳转 返回 */
		setLeftImageBack();
		/** 获取请假的类型，病假1，事假2，公假3 */
		int vacatetype = getIntent().getIntExtra("vacate", -1);
		/** 获取请假申请的类型 */
		type = getIntent().getStringExtra("typeId");
		/**请假结束的时间*/
		tv_vacate_end_time = (TextView) findViewById(R.id.tv_vacate_end_time);
		/**请假开始的时间*/
		tv_vacate_start_time = (TextView) findViewById(R.id.tv_vacate_start_time);
		/**请假的内容*/
		rl_vacate_content = (EditText) findViewById(R.id.rl_vacate_content);
		/**寝室楼号*/
		et_vacate_dormitory_building_number = (EditText) findViewById(R.id.et_vacate_dormitory_building_number);
		/**家长电话*/
		et_vacate_patriarch_phone = (EditText) findViewById(R.id.et_vacate_patriarch_phone);
		/**紧急联系电话*/
		et_vacate_urgency_phone = (EditText) findViewById(R.id.et_vacate_urgency_phone);
		/**紧急联系人*/
		et_vacate_urgency_linkman = (EditText) findViewById(R.id.et_vacate_urgency_linkman);
		/**请假类型*/
		tv_type = (TextView) findViewById(R.id.tv_vacate_type);
		/**学号*/
		number = (TextView) findViewById(R.id.tv_vacate_number);
		/**是否优秀：否*/
		goodno = (TextView) findViewById(R.id.tv_vacate_goodno);
		/**是否优秀：是*/
		goodyes = (TextView) findViewById(R.id.tv_vacate_goodyes);
		/**提交请假申请*/
		setViewClick(R.id.tv_vacate_submit);
		/**请假结束时间*/
		setViewClick(R.id.rl_vacate_end_time);
		/**请假开始时间*/
		setViewClick(R.id.rl_vacate_start_time);
		/**不优秀*/
		setViewClick(R.id.tv_vacate_goodno);
		/**优秀*/
		setViewClick(R.id.tv_vacate_goodyes);

		// Any vacate extra other than 1, 2 or 3 leaves the type label as the layout set it. This
		// includes the -1 default used when the extra is missing.
		if (vacatetype == 1) {
			tv_type.setText("病假");
		} else if (vacatetype == 2) {
			tv_type.setText("事假");
		} else if (vacatetype == 3) {
			tv_type.setText("公假");
		}
		// The GETNUMBER request goes out at once, and its reply arrives later in onResponsed. A
		// later non-empty reply replaces whatever is in the dormitory field at that moment.
		getnumber();

		// An empty student number gives empty label text. sumintVacate sends this label text as
		// schoolnumber.
		if (!TextUtils.isEmpty(getSchoolNumber())) {
			number.setText(getSchoolNumber());
		} else {
			number.setText("");
		}
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		/**
		 * 请假结束的时间
		 */
		endTime = tv_vacate_end_time.getText().toString().trim();
		/**
		 * 请假开始的时间
		 */
		startTime = tv_vacate_start_time.getText().toString().trim();
		// Both time strings were read just above, before the switch, so submit checks the labels
		// as they stand now. A label that was never set gives an empty string.
		switch (v.getId()) {

		// 是否优秀,1是，0否
		case R.id.tv_vacate_goodyes:
			// The tapped button gets white text and the other the line color, and their
			// backgrounds swap, so the pair works as a two-way toggle. Only isGood is sent, as
			// isbrilliant.
			isGood = 1;
			goodyes.setBackgroundResource(R.drawable.isgood_no);
			goodno.setBackgroundResource(R.drawable.isgood_yes);
			goodyes.setTextColor(getResources().getColor(
					R.color.calendar_color_white));
			goodno.setTextColor(getResources().getColor(R.color.line_color));
			break;
		case R.id.tv_vacate_goodno:
			isGood = 0;
			goodno.setBackgroundResource(R.drawable.isgood_no);
			goodyes.setBackgroundResource(R.drawable.isgood_yes);
			goodyes.setTextColor(getResources().getColor(R.color.line_color));
			goodno.setTextColor(getResources().getColor(
					R.color.calendar_color_white));
			break;
		case R.id.rl_vacate_start_time:
			// selectType is set after the dialog opens but before its confirm button can be
			// tapped. showDate therefore sees 2 here and writes the start label.
			createDialog();
			selectType = 2;
			break;
		case R.id.rl_vacate_end_time:
			createDialog();
			selectType = 1;
			break;
		case R.id.tv_vacate_submit:

			/** 请假内容 */
			String text = rl_vacate_content.getText().toString().trim();
			/** 紧急联系人 */
			linkman = et_vacate_urgency_linkman.getText().toString().trim();
			/** 紧急联系人电话 */
			urgency_phone = et_vacate_urgency_phone.getText().toString().trim();
			/** 寝室楼号 */
			building_number = et_vacate_dormitory_building_number.getText()
					.toString().trim();
			// Checks run in order and stop at the first failure with a toast. The order is contact
			// name, contact phone, dormitory, description, then checkForm by day, then
			// compare_date by minute. Parent phone is not required and is read only in
			// sumintVacate.
			if (TextUtils.isEmpty(linkman)) {
				ShowToast("请输入紧急联系人姓名");
				return;
			}else if(TextUtils.isEmpty(urgency_phone)){
				ShowToast("请输入紧急手机号");
				return;
			}else if(TextUtils.isEmpty(building_number)){
				ShowToast("请输入寝室号");
				return;
			}else if (TextUtils.isEmpty(text)) {
				ShowToast("请输入请假说明");
				return;
			} else if (checkForm()) {
				// checkForm compares days only, so two times on the same day pass it. compare_date
				// then refuses a start later than the end within that day.
				if(compare_date(startTime, endTime)==0){
					ShowToast("开始时间不能大于结束时间");
					return;
				}
				// The request is sent before the progress dialog appears, and onResponsed closes
				// the dialog on any reply.
				sumintVacate(text);
				showProgressDialog("提交请假中...");
			}
			break;
		// 选择时间
		case R.id.tv_select_time_accomplish:
			// The picker's confirm button has this activity as its listener (see createDialog), so
			// its click lands here.
			showDate();
			break;
		default:
			break;
		}
	}

	/** 选择请假时间的dialog */
	private void createDialog() {
		/** 自定义时间获取选择列表 */
		diaLogView = DateViewUtil.getDataPick(mContext, false, true, true,
				true, true, true);
		// The confirm button is looked up inside the picker view and routed to OnViewClick.
		TextView tv_select_time_accomplish = (TextView) diaLogView
				.findViewById(R.id.tv_select_time_accomplish);
		tv_select_time_accomplish.setTextColor(getResources().getColor(
				R.color.title_bg_color));
		tv_select_time_accomplish.setOnClickListener(this);

		// Util.createBigDialog shows the view. showDate later closes it through the shared
		// Util.dialog.
		Util.createBigDialog(mContext, diaLogView);
	}

	/**
	 * Builds the label text from DateViewUtil's current wheel values. If ToolUtil.reducedTime
	 * accepts the chosen day, it writes the text to the label that selectType points at and closes
	 * the dialog. Otherwise it shows a toast and leaves the dialog open for another pick.
	 */
	private void showDate() {
		String selectday = "";
		/**
		 * 为日期设置占位零
		 */
		if (DateViewUtil.getMinute() < 10 && DateViewUtil.getHour() < 10) {
			// The selected fields are written as year-month-day getHour():getMinute(). Each of the
			// last two is zero-padded below 10, for example 7 and 5 give "07:05". Month and day
			// are not padded, so 3 stays "3".
			selectday = DateViewUtil.getYear() + "-" + DateViewUtil.getMonth()
					+ "-" + DateViewUtil.getDay() + " " + "0"
					+ DateViewUtil.getHour() + ":" + "0"
					+ DateViewUtil.getMinute();
		} else if (DateViewUtil.getMinute() < 10 && DateViewUtil.getHour() >= 10) {
			selectday = DateViewUtil.getYear() + "-" + DateViewUtil.getMonth()
					+ "-" + DateViewUtil.getDay() + " "
					+ DateViewUtil.getHour() + ":" + "0"
					+ DateViewUtil.getMinute();
		} else if (DateViewUtil.getMinute() >= 10 && DateViewUtil.getHour() < 10) {
			selectday = DateViewUtil.getYear() + "-" + DateViewUtil.getMonth()
					+ "-" + DateViewUtil.getDay() + " " + "0"
					+ DateViewUtil.getHour() + ":" + DateViewUtil.getMinute();
		} else {
			selectday = DateViewUtil.getYear() + "-" + DateViewUtil.getMonth()
					+ "-" + DateViewUtil.getDay() + " "
					+ DateViewUtil.getHour() + ":" + DateViewUtil.getMinute();
		}
		/**
		 * 判断选取的日期是否有效
		 */
		if (ToolUtil.reducedTime(ToolUtil.getTimeStamp(DateViewUtil.getYear()
				+ "-" + DateViewUtil.getMonth() + "-" + DateViewUtil.getDay(),
				"yyyy-MM-dd"))) {
			// Only year, month and day, parsed as yyyy-MM-dd, go into the validity test, so hour
			// and minute never decide it. A selectType other than 1 or 2 still closes the dialog
			// without writing a label.
			switch (selectType) {
			case 1:
				tv_vacate_end_time.setText(selectday);
				break;
			case 2:
				tv_vacate_start_time.setText(selectday);
				break;
			default:
				break;
			}
			Util.dialog.dismiss();
		} else {
			ShowToast("请选择正确的时间");
			return;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private boolean checkForm() {
		boolean flag = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date endDate = sdf.parse(endTime);
			Date startDate = sdf.parse(startTime);
			if (endDate.before(startDate)) {
				ShowToast("开始时间不能大于结束时间");
			} else {
				flag = true;
			}
		} catch (ParseException e) {
			if (startTime.length() == 0) {
				ShowToast("请选择开始时间");
			} else if (endTime.length() == 0) {
				ShowToast("请选择结束时间");
			} else {
				// A label that is not empty but cannot be parsed shows the exception's own
				// message.
				ShowToast(e.getMessage());
			}
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 请求返回结果
	 */
	@Override
	public void onResponsed(Request req) {
		// Any reply, from either API, closes the progress dialog first.
		disMissDialog();

		if (ApiType.LEAVE.equals(req.getApi())) {
			/**
			 * 跳到成功的提示页面
			 */
			Intent intent = new Intent();
			intent.setClass(mContext, ActivityEveluateSucceed.class);
			intent.putExtra("type", 102);
			startActivity(intent);
			// finish closes the submitted form so that going back from the success screen does not
			// reopen it.
			finish();
		} else if (ApiType.GETNUMBER.equals(req.getApi())) {
			GetNumberBean getNumberBean = (GetNumberBean) req.getData();
			GetNumberBean.NumberInfo data = getNumberBean.getResult();

			// Only a non-empty dormitory string replaces the field. An empty one keeps what the
			// user typed.
			if (!TextUtils.isEmpty(data.getDormitoryinfo())) {
				et_vacate_dormitory_building_number.setText(data
						.getDormitoryinfo());
			}

		}

	}

	/**
	 * Looks up the student's record by school id and student number. Only the dormitory info in
	 * the reply is used.
	 */
	private void getnumber() {
		RequestParams params = new RequestParams();
		params.put("schoolid", "" + ApiType.schoolid);
		params.put("schoolnumber", getSchoolNumber());
		execApi(ApiType.GETNUMBER, params);

	}

	/**
	 * 请假提交参数
	 */
	private int isGood = 0;// 是否优秀生，默认 ：否
	/**
	 * The default of 1 targets the end label, and each picker opening overwrites it.
	 */
	private int selectType = 1;// 选择日期的类型 1结束时间，2开始时间

	/**
	 * 请假提交
	 * */
	private void sumintVacate(String text) {
		// 家长联系电话：
		patriarch_phone = et_vacate_patriarch_phone.getText().toString().trim();
		// Sends the form as LEAVE through execApi. The times go as label strings (year-month-day
		// hour:minute, month and day unpadded), the student number as label text, and isGood as 0
		// or 1. Parent phone is sent even when empty.
		RequestParams params = new RequestParams();
		/** 用户id */
		params.put("userid", getCurrentUserId());
		/** 口令 */
		params.put("token", getToken());
		/** 请假类型id */
		params.put("typeid", type);
		/** 开始时间 */
		params.put("opentime", startTime);
		/** 结束时间 */
		params.put("overtime", endTime);
		/** 请假说明 */
		params.put("text", text);
		/** 寝室楼号 */
		params.put("floor_info", building_number);
		/** 家长联系电话 */
		params.put("parent_tel", patriarch_phone);
		/** 紧急联系人 */
		params.put("urgent_username", linkman);
		/** 紧急手机 */
		params.put("urgent_tel", urgency_phone);
		/** 学号 */
		params.put("schoolnumber", number.getText().toString());
		/** 是否优秀生 */
		params.put("isbrilliant", isGood);

		execApi(ApiType.LEAVE, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 判断选择日期返回 */
		if (requestCode == 401 && resultCode == 0) {
			data.getStringExtra("selectday");
		} else if (requestCode == 402 && resultCode == 0) {
			data.getStringExtra("selectday");
		}
	}

	/**
	 * Returns 0 when date1 is later than date2, 1 when it is earlier, and -1 when they are equal
	 * or either string fails to parse.
	 */
	public static int compare_date(String date1, String date2) {
		// The pattern matches what showDate writes. A month or day without a leading zero still
		// parses, so 3 and 03 read the same.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			
			Log.i("---DATE1212", dt1.getTime()+" ::: "+dt2.getTime());
			
			// Compares millisecond values. On the same day, 09:00 against 08:30 gives 0 (first is
			// later), 08:30 against 09:00 gives 1, and 09:00 against 09:00 gives -1.
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1比dt2更晚");
				return 0;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1比dt2早");
				return 1;
			} else {
				return -1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return -1;

	}
}
