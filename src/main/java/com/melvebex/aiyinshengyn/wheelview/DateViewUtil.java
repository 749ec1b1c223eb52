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

/**
 * All state is static, so each build replaces the wheels and every getter reads whichever view was
 * built last; only one picker can be live at a time.
 */
public class DateViewUtil {

	private static WheelView year;
	private static WheelView month;
	private static WheelView day;
	private static WheelView min;
	private static WheelView sec;
	private static View view = null;
	private static LayoutInflater inflater = null;
	static Calendar c = null;
	private static WheelView time; //时间

	static int curYear;
	static int curMonth;

	private static Context context;

	// 获取日期的控件
	public static View getDataPick(Context mContext,boolean isText,boolean isYear,boolean isMonth,boolean isDay,boolean isMin,boolean isSec) {
	
		// Kept for scrollListener, which rebuilds the day list after this call has returned.
		context = mContext;
		c = Calendar.getInstance();
		curYear = c.get(Calendar.YEAR);
		curMonth = c.get(Calendar.MONTH);// 通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);
		
		
		// LayoutInflater.from is static, so the null inflater field is never dereferenced.
		view = inflater.from(mContext).inflate(R.layout.wheel_date_picker, null);
		view.setBackgroundColor(Color.WHITE);
		
		year = (WheelView) view.findViewById(R.id.year);
		if (isYear) {
			year.setVisibility(View.VISIBLE);
		}
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(mContext, 1950, curYear);
		

		if (isText) {
			numericWheelAdapter1.setLabel("年");
		}
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);// 是否可循环滑动
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		if (isMonth) {
			month.setVisibility(View.VISIBLE);
		}
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(mContext, 1, 12, "%02d");
		
		if (isText) {
			numericWheelAdapter2.setLabel("月");
		}
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		if (isDay) {
			day.setVisibility(View.VISIBLE);
		}
		initDay(curYear, curMonth,mContext,isText);
		day.setCyclic(true);
		
		min = (WheelView) view.findViewById(R.id.min);
		if (isMin) {
			min.setVisibility(View.VISIBLE);
		}
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(mContext, 0, 23, "%02d");
		
		if (isText) {
			numericWheelAdapter3.setLabel("时");
		}
		min.setViewAdapter(numericWheelAdapter3);
		min.setCyclic(true);

		
		sec = (WheelView) view.findViewById(R.id.sec);
		if (isSec) {
			sec.setVisibility(View.VISIBLE);
		}
		NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(mContext, 0, 59, "%02d");
		
		if (isText) {
			numericWheelAdapter4.setLabel("分");
		}
		sec.setViewAdapter(numericWheelAdapter4);
		sec.setCyclic(true);
		
		
		

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		min.setVisibleItems(7);
		sec.setVisibleItems(7);
		
		year.setCurrentItem(0);
		// Calendar.MONTH is zero-based and getMonth reads 12 minus the item, so March (2) sets
		// item 9, which reads back as 3.
		month.setCurrentItem(11-curMonth);
		int n_year = curYear - year.getCurrentItem();
		int n_month = 12 - month.getCurrentItem();
		// Must run after the year and month positions are set, because it reads them to size the
		// day list for the selected month.
		initDay(n_year,n_month,context,true);
		// Inverse of getDay(): in a 31-day month on the 10th this sets item 21, which reads back
		// as 10.
		day.setCurrentItem(getDay(getYear(), getMonth())-curDate);
		min.setCurrentItem(-1);
		sec.setCurrentItem(-1);
		
		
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
	
	/**
	 * Position in the text list of the view last built by getTextSelectView.
	 */
	public static int getIndex(){
		return year.getCurrentItem();
	}
	
	/**
	 * Item i is read as the current year minus i.
	 */
	public static int getYear(){
		
		return curYear - year.getCurrentItem();
	}
	
	public static int getMonth(){
		
		return 12 - month.getCurrentItem();
	}
	
	public static int getDay(){
		
		int day_num = getDay(getYear(), getMonth());
		return day_num - day.getCurrentItem();
	}
	
	public static int getMin(){
		return 23-min.getCurrentItem();
	}
	
	public static int getSec(){
		return 59-sec.getCurrentItem();
	}

	static OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Rebuilds the day list once a year or month scroll stops, so its length matches the
			// newly selected month.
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

	private static void initDay(int year, int month,Context mContext,boolean isText) {
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(mContext, 1, getDay(year, month), "%02d");
		if (isText) {
			numericWheelAdapter3.setLabel("日");
		}
		day.setViewAdapter(numericWheelAdapter3);
	}

	@SuppressWarnings("unused")
	private static int getDay(int year, int month) {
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
