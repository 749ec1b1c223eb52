/*
 * Shows a student's card transaction records for a period picked by one of three tabs, as a list
 * and as chart data. init labels the tabs with date ranges from getTime, reads the stored school
 * number and calls volley with datecode "2". Each tab click restyles the tabs, updates whatDate
 * and calls volley again with the same xuehao. The Volley reply is parsed into GetRecordListBean
 * rows for a fresh adapter, and each record's rq and je are also added to date and money.
 * getAxisXLables and getAxisPoints turn date and money into the axis labels and points that
 * initLineChart draws.
 */
package com.melvebex.aiyinshengyn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.MyjiaoyiAdapter;
import com.melvebex.aiyinshengyn.bean.GetNumberBean;
import com.melvebex.aiyinshengyn.bean.GetRecordListBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyjiaoyiActivity extends BaseActivity {
	private LineChartView lineChart;
	/**
	 * Chart labels taken from each record's rq, added in the same loop step as money so both lists
	 * keep the same length and order.
	 */
	private List<String> date = new ArrayList<String>();
	/**
	 * Amount strings from each record's je; getAxisPoints parses them as floats.
	 */
	private List<String> money = new ArrayList<String>();
	private ListView listView;
	private List<GetRecordListBean> list;
	private MyjiaoyiAdapter adapter;
	private TextView icon1;
	private TextView icon2;
	private TextView icon3;
	/**
	 * Datecode of the selected tab, one of "2", "4" or "8", matching the getTime offsets of one,
	 * three and seven days.
	 */
	private String whatDate = "2";
	/**
	 * School number sent as idcard; set in init and replaced by onResponsed when a GETNUMBER reply
	 * carries a non-empty value.
	 */
	private String xuehao = "";

	private List<PointValue> mPointValues = new ArrayList<PointValue>();
	private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();

	@Override
	public int getLayout() {
		return R.layout.activity_myjiaoyi;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("交易查询");
		setLeftImageBack();
		showProgressDialog();
		init();

	}

	private void init() {
		lineChart = (LineChartView) findViewById(R.id.line_chart);
		listView = (ListView) findViewById(R.id.list_jiaoyi);
		icon1 = (TextView) findViewById(R.id.tv_jiaoyi_icon1);
		icon2 = (TextView) findViewById(R.id.tv_jiaoyi_icon2);
		icon3 = (TextView) findViewById(R.id.tv_jiaoyi_icon3);

		// Tab labels mirror the datecodes: getTime(2) is one day back, getTime(4) three days back
		// and getTime(8) seven days back, so the third tab reads from seven days ago to yesterday.
		icon1.setText(getTime(2));
		icon2.setText(getTime(4) + "-" + getTime(2));
		icon3.setText(getTime(8) + "-" + getTime(2));

		setViewClick(R.id.tv_jiaoyi_icon1);
		setViewClick(R.id.tv_jiaoyi_icon2);
		setViewClick(R.id.tv_jiaoyi_icon3);
		// 一进来就获取本地存的学号调接口
		xuehao = getSchoolNumber();
		// The first request uses "2", the same as the initial whatDate, matching the tab whose
		// label is yesterday.
		volley(xuehao, "2");

	}

	/**
	 * 初始化折线图
	 */
	private void initLineChart() {
		// Reads mPointValues as it is when called, so getAxisPoints has to fill it first for
		// points to appear.
		Line line = new Line(mPointValues).setColor(Color.parseColor("#e52543"));
		// 折线的颜色
		List<Line> lines = new ArrayList<Line>();
		line.setShape(ValueShape.CIRCLE);// 折线图上每个顶点的形状，这里是圆形 （有三种 ：ValueShape.SQUARE
											// ValueShape.CIRCLE ValueShape.DIAMOND）
		line.setCubic(false);// 曲线是否平滑，即是曲线还是折线
		line.setFilled(true);// 是否填充曲线的面积
		line.setHasLabels(true);// 曲线的数据坐标是否加上备注
		line.setHasLines(true);// 是否用线显示。如果为false 则没有曲线只有点显示
		line.setHasPoints(true);// 是否显示圆点 如果为false 则没有原点只有点显示（每个数据点都是个大坐标点）
		lines.add(line);
		LineChartData data = new LineChartData();
		data.setLines(lines);

		// 坐标轴
		Axis axisX = new Axis(); // X轴
		axisX.setHasTiltedLabels(true); // X轴下面坐标轴字体是斜的显示还是直的，true是斜的显示
		axisX.setTextColor(Color.WHITE); // 设置字体颜色
		axisX.setTextSize(10);// 设置字体大小
		axisX.setMaxLabelChars(8); // 坐标标签最多字符数
		axisX.setValues(mAxisXValues); // 填充X轴的坐标名称
		data.setAxisXBottom(axisX); // x 轴在底部
		axisX.setHasLines(true); // x 轴分割线

		// Y轴
		Axis axisY = new Axis(); // Y轴
		axisY.setName("");// y轴标注
		axisY.setTextSize(10);// 设置字体大小
		data.setAxisYLeft(axisY); // Y轴设置在左边

		// 设置行为属性，支持缩放、滑动以及平移
		lineChart.setInteractive(true);
		lineChart.setZoomType(ZoomType.HORIZONTAL);
		lineChart.setMaxZoom((float) 1);
		lineChart.setLineChartData(data);
		lineChart.setVisibility(View.VISIBLE);

		// Copies the maximum viewport only after setLineChartData, because that viewport is
		// computed from the data; left 0 and right 7 then show x positions 0 to 7, at most eight
		// points at a time.
		Viewport viewport = new Viewport(lineChart.getMaximumViewport());
		viewport.left = 0;
		viewport.right = 7;
		lineChart.setCurrentViewport(viewport);
	}

	/**
	 * X 轴的显示
	 */
	private void getAxisXLables() {
		// Label i is placed at x = i, the same index getAxisPoints uses, so the i-th label lines
		// up with the i-th amount.
		int size = date.size();
		String[] arrayDate = date.toArray(new String[size]);
		for (int i = 0; i < arrayDate.length; i++) {
			mAxisXValues.add(new AxisValue(i).setLabel(arrayDate[i]));
		}
	}

	/**
	 * 图表的每个点的显示
	 */
	private void getAxisPoints() {

		int size = money.size();
		String[] arrayMoney = money.toArray(new String[size]);
		for (int i = 0; i < arrayMoney.length; i++) {
			// Float.parseFloat throws NumberFormatException if a je value is not numeric, for
			// example an empty string.
			mPointValues.add(new PointValue(i, Float.parseFloat(arrayMoney[i])));
		}
	}

	private void addList() {
		list = new ArrayList<GetRecordListBean>();
		for (int i = 0; i < 5; i++) {
			GetRecordListBean getRecordListBean = new GetRecordListBean("i" + i, "i" + i, "i" + i, "i" + i, "i" + i,
					"i" + i, "i" + i);
			list.add(getRecordListBean);
		}
		adapter = new MyjiaoyiAdapter(list, mContext);
		listView.setAdapter(adapter);

	}

	@Override
	public void OnViewClick(View v) {
		// Every tab case shows the progress dialog before volley, which the success and error
		// listeners both close, and marks only the clicked tab with the yes background and white
		// text.
		switch (v.getId()) {
		case R.id.tv_jiaoyi_icon1:
			showProgressDialog();
			icon1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon1_yes));
			icon2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon2_no));
			icon3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon3_no));
			icon1.setTextColor(Color.parseColor("#ffffff"));
			icon2.setTextColor(Color.parseColor("#0a3067"));
			icon3.setTextColor(Color.parseColor("#0a3067"));
			whatDate = "2";
			volley(xuehao, whatDate);
			break;
		case R.id.tv_jiaoyi_icon2:
			showProgressDialog();
			icon1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon1_no));
			icon2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon2_yes));
			icon3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon3_no));
			icon2.setTextColor(Color.parseColor("#ffffff"));
			icon1.setTextColor(Color.parseColor("#0a3067"));
			icon3.setTextColor(Color.parseColor("#0a3067"));
			whatDate = "4";
			volley(xuehao, whatDate);
			break;
		case R.id.tv_jiaoyi_icon3:
			showProgressDialog();
			icon1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon1_no));
			icon2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon2_no));
			icon3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon3_yes));
			icon3.setTextColor(Color.parseColor("#ffffff"));
			icon1.setTextColor(Color.parseColor("#0a3067"));
			icon2.setTextColor(Color.parseColor("#0a3067"));
			whatDate = "8";
			volley(xuehao, whatDate);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {
		// Handles the GETNUMBER reply sent by getnumber; an empty school number is ignored,
		// otherwise it is stored and records are requested with datecode "8".
		if (ApiType.GETNUMBER.equals(req.getApi())) {
			GetNumberBean getNumberBean = (GetNumberBean) req.getData();
			GetNumberBean.NumberInfo data = getNumberBean.getResult();
			if (!TextUtils.isEmpty(data.getSchoolnumber())) {
				Log.i("-------xuehao", data.getSchoolnumber());
				xuehao = data.getSchoolnumber();
				volley(data.getSchoolnumber(), "8");
			}
		}

	}

	/**
	 * @param card
	 *            学号
	 * @param datecode
	 *            天数
	 */
	private void volley(final String card, final String datecode) {

		// Volley delivers both listeners on the main thread, so they can touch the views directly.
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
				"https://app.campus.example/einsun/card/getRecordList.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 成功
						Log.i("----------VolleyYes", response);
						disMissDialog();
						list = new ArrayList<GetRecordListBean>();

						try {
							JSONObject jsonObject = new JSONObject(response);
							// info holds a JSON array encoded as a string, so it is read with
							// getString and parsed a second time.
							JSONArray array = new JSONArray(jsonObject.getString("info"));
							for (int i = 0; i < array.length(); i++) {
								JSONObject record = (JSONObject) array.get(i);
								// getString throws JSONException if a record lacks any of the
								// seven keys; the loop then stops and rows parsed earlier remain
								// in list.
								String rq = record.getString("rq");
								String sj = record.getString("sj");
								String je = record.getString("je");
								String yq = record.getString("yq");
								String jh = record.getString("jh");
								String lx = record.getString("lx");
								String shopName = record.getString("shopName");
								GetRecordListBean bean = new GetRecordListBean(rq, sj, je, yq, jh, lx, shopName);
								list.add(bean);

								date.add(rq);

								money.add(je);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.i("---LISTSIZA", list.size() + "");
						// Runs even after a parse failure, so an empty or partial list replaces
						// the previous one.
						adapter = new MyjiaoyiAdapter(list, mContext);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						disMissDialog();
						ShowToast("网络连接失败");
					}
				}) {
			// 添加post参数,以键值对的形式
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the POST body, so getToken is read at send
				// time rather than when volley is called.
				Map<String, String> map = new HashMap<String, String>();
				map.put("idcard", card);
				map.put("schoolcode", "1002");
				map.put("token", getToken());
				map.put("datecode", datecode);

				return map;
			}
		};
		MyApplication.getHttpQueue().add(stringRequest);

	}

	/**
	 * Shifts today back by one, three or seven days for what = 2, 4 or 8; any other value leaves
	 * today, and the result is formatted as two-digit month and day joined by a dot.
	 */
	private String getTime(int what) {
		// 生成Date对象
		Date date = new Date();

		// 生成Calendar对象
		Calendar calendar = new GregorianCalendar();

		// 将Date转换到Calendar
		calendar.setTime(date);

		// 在天的基础上减一天
		if (what == 2) {
			calendar.add(calendar.DATE, -1);

		}

		// 在天的基础上减三天
		else if (what == 4) {
			calendar.add(calendar.DATE, -3);

		}

		// 在天的基础上减七天
		else if (what == 8) {
			calendar.add(calendar.DATE, -7);

		}
		// 重新赋值
		date = calendar.getTime();

		/*
		 * 以"MM.dd"形式输出
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		return sdf.format(date);
	}

	private void getnumber() {
		RequestParams params = new RequestParams();
		params.put("userid", getCurrentUserId());
		execApi(ApiType.GETNUMBER, params);
	}

}
