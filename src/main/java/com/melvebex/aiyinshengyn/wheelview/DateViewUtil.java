/*
 * Builds a date-and-time picker out of five wheels (year, month, day, hour, minute), or a
 * one-wheel list picker, and keeps every wheel in static fields so the static getters can read the
 * selection later. getDataPick inflates the layout and sets up each wheel's adapter, label,
 * cycling and row count. It then positions the wheels on today's date. The getters turn wheel
 * indexes back into values by subtracting them from a top value. When the year or month wheel
 * stops scrolling, a shared listener rebuilds the day wheel so its length matches that month.
 */
package com.melvebex.aiyinshengyn.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.wheelview.adapter.NumericWheelAdapter;
import com.melvebex.aiyinshengyn.wheelview.adapter.WheelTextAdpater;

import java.util.Calendar;
import java.util.List;

public class DateViewUtil {

	/**
	 * Every widget field is static, so each call to getDataPick or getTextSelectView replaces
	 * them. The getters read only the most recently built picker, so two pickers cannot be live at
	 * once.
	 */
	private static WheelView year;
	private static WheelView month;
	private static WheelView day;
	private static WheelView hour;
	private static WheelView minute;
	private static View view = null;
	private static LayoutInflater inflater = null;
	static Calendar calendar = null;
	private static WheelView time; //时间

	/**
	 * These are captured when getDataPick runs; curMonth comes straight from Calendar and is
	 * zero-based, so May is 4.
	 */
	static int curYear;
	static int curMonth;

	private static Context context;

	// 获取日期的控件
	public static View getDataPick(Context mContext,boolean isText,boolean isYear,boolean isMonth,boolean isDay,boolean isHour,boolean isMinute) {
	
		context = mContext;
		calendar = Calendar.getInstance();
		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH);// 通过Calendar算出的月数要+1
		int curDate = calendar.get(Calendar.DATE);
		
		
		// from is a static method of LayoutInflater, so calling it through the null inflater field
		// does not dereference the field.
		view = inflater.from(mContext).inflate(R.layout.wheel_date_picker, null);
		view.setBackgroundColor(Color.WHITE);
		
		year = (WheelView) view.findViewById(R.id.year);
		if (isYear) {
			year.setVisibility(View.VISIBLE);
		}
		// The year wheel offers 1950 through the current year.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(mContext, 1950, curYear);
		

		if (isText) {
			yearAdapter.setLabel("年");
		}
		year.setViewAdapter(yearAdapter);
		year.setCyclic(true);// 是否可循环滑动
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		if (isMonth) {
			month.setVisibility(View.VISIBLE);
		}
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(mContext, 1, 12, "%02d");
		
		if (isText) {
			monthAdapter.setLabel("月");
		}
		month.setViewAdapter(monthAdapter);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		if (isDay) {
			day.setVisibility(View.VISIBLE);
		}
		// Builds a first day adapter; it is replaced further down once the year and month wheels
		// are positioned.
		initDay(curYear, curMonth,mContext,isText);
		day.setCyclic(true);
		
		hour = (WheelView) view.findViewById(R.id.min);
		if (isHour) {
			hour.setVisibility(View.VISIBLE);
		}
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(mContext, 0, 23, "%02d");
		
		if (isText) {
			hourAdapter.setLabel("时");
		}
		hour.setViewAdapter(hourAdapter);
		hour.setCyclic(true);

		
		minute = (WheelView) view.findViewById(R.id.sec);
		if (isMinute) {
			minute.setVisibility(View.VISIBLE);
		}
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
		
		if (isText) {
			minuteAdapter.setLabel("分");
		}
		minute.setViewAdapter(minuteAdapter);
		minute.setCyclic(true);
		
		
		

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		hour.setVisibleItems(7);
		minute.setVisibleItems(7);
		
		year.setCurrentItem(0);
		// The month index counts down from December. With curMonth 4 the index is 7, and getMonth
		// then gives 12 - 7 = 5.
		month.setCurrentItem(11-curMonth);
		int n_year = curYear - year.getCurrentItem();
		int n_month = 12 - month.getCurrentItem();
		// Passing true here always attaches the day label, whatever isText was.
		initDay(n_year,n_month,context,true);
		// The day index also counts down from the month's length. In a 30-day month on the 10th
		// the index is 20, and getDay() gives 30 - 20 = 10.
		day.setCurrentItem(getDay(getYear(), getMonth())-curDate);
		hour.setCurrentItem(-1);
		minute.setCurrentItem(-1);
		
		
		return view;
	}

	public static View getTextSelectView(List<String> text,Context mContext){
		
		view = inflater.from(mContext).inflate(R.layout.wheel_date_picker, null);
		view.setBackgroundColor(Color.WHITE);
		
		year = (WheelView) view.findViewById(R.id.year);
		
		year.setVisibility(View.VISIBLE);
		WheelTextAdpater textAdpater = new WheelTextAdpater(mContext);
		textAdpater.setTextList(text);
		textAdpater.setTextColor(Color.BLACK);
		textAdpater.setTextSize(25);
		year.setViewAdapter(textAdpater);
		year.setCyclic(false);// 是否可循环滑动
		
		year.setVisibleItems(7);// 设置显示行数
		
		return view;
	}
	
	public static View getTextSelectView(List<String> text,Context mContext,boolean isLd){
		
		view = inflater.from(mContext).inflate(R.layout.wheel_date_picker, null);
		
		return view;
	}
	
	public static int getIndex(){
		return year.getCurrentItem();
	}
	
	public static int getYear(){
		
		// Index 0 reads as curYear, and each step down the wheel index subtracts one year.
		return curYear - year.getCurrentItem();
	}
	
	public static int getMonth(){
		
		return 12 - month.getCurrentItem();
	}
	
	public static int getDay(){
		
		// The month length is recomputed from the year and month wheels as they stand now, so the
		// day index is read against the right total.
		int day_num = getDay(getYear(), getMonth());
		return day_num - day.getCurrentItem();
	}
	
	public static int getHour(){
		// Hour and minute count down the same way: index 0 reads 23 or 59.
		return 23-hour.getCurrentItem();
	}
	
	public static int getMinute(){
		return 59-minute.getCurrentItem();
	}

	/**
	 * This listener is added to the year and month wheels. When a scroll stops, the day adapter is
	 * rebuilt so its length matches the newly chosen month, such as 28 or 29 for February.
	 */
	static OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = curYear - year.getCurrentItem();
			int n_month = 12 - month.getCurrentItem();
			
			initDay(n_year, n_month,context,true);
		}
	};

	static OnWheelChangedListener changeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			int n_year = curYear - year.getCurrentItem();
			int n_month = 12 - month.getCurrentItem();

			initDay(n_year, n_month,context,true);
		}
	};

	/**
	 * Only the adapter is replaced (1 up to the month's length); the day wheel's current index is
	 * left as it was.
	 */
	private static void initDay(int year, int month,Context mContext,boolean isText) {
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(mContext, 1, getDay(year, month), "%02d");
		if (isText) {
			dayAdapter.setLabel("日");
		}
		day.setViewAdapter(dayAdapter);
	}

	@SuppressWarnings("unused")
	private static int getDay(int year, int month) {
		// Month is 1-based here, and any value outside 1 to 12 falls to the default of 30. A year
		// divisible by 4 counts as leap: February 2024 gives 29 and February 2023 gives 28.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

}
