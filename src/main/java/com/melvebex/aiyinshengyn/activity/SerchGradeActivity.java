/*
 * Fetches the signed-in student's grades with one Volley POST and shows them as one titled list
 * per term, stacked in the search_activity LinearLayout. OnActCreate starts volley(). Its response
 * listener parses each row into infos. It then calls getData(), which groups the rows by term into
 * rowsByTerm and termNames, and then dealData(), which builds the views from those two fields.
 * These fields are shared state, so getData() must run before dealData(). onResponsed repeats the
 * request after a GETNUMBER reply that carries a school number.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.GetNumberBean;
import com.melvebex.aiyinshengyn.bean.Info;
import com.melvebex.aiyinshengyn.bean.NewSearchgradeBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩查询
 * 
 */
public class SerchGradeActivity extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.activity_serch_grade;
	}

	private LinearLayout ll_search_activity;
	private TextView tv_search_title;
	/**
	 * Maps each term name to a JSON array string, and each element of that array is itself a JSON
	 * object string, so every read has to parse twice.
	 */
	private JSONObject rowsByTerm;
	

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("成绩查询");
		setLeftImageBack();
		ll_search_activity = (LinearLayout) findViewById(R.id.search_activity);
		volley();
	}

	private void init() {

	}

	private List<Info> infos;
	private SearchAdapter adapter;
	private List<String> termNames;
	private JSONArray jsonInfo;
	private JSONObject row;
	private List<NewSearchgradeBean> nlist;

	/**
	 * The POST sends the school number from getSchoolNumber() under "idcard", together with a
	 * fixed school code and the session token; Volley delivers both listeners on the main thread,
	 * so they can touch views directly.
	 */
	private void volley() {
		StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST,
				"https://app.school.example/exam/getResult.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("----------VolleyYes", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONArray info = new JSONArray(
									jsonObject.getString("info"));
							infos = new ArrayList<Info>();
							Log.i("------info", "" + jsonObject.getString("info"));
							// An empty info array only shows the server's msg; getData() and
							// dealData() still run, find no rows and add no views.
							if(info.length()!=0){
								for (int i = 0; i < info.length(); i++) {
									// Every row must carry all six fields; one missing field
									// throws JSONException, which skips getData() and dealData(),
									// so nothing is drawn and only the "没有数据" toast appears.
									JSONObject nextinfo = (JSONObject) info
											.get(i);
									Info grade = new Info(nextinfo.getString("xh"),
											nextinfo.getString("courseName"),
											nextinfo.getString("sumcj"),
											nextinfo.getString("termName"),
											nextinfo.getString("sfzh"),
											nextinfo.getString("courseCode"));
									infos.add(grade);
								}
							}else{
								ShowToast(jsonObject.getString("msg"));
							}
							getData();
							dealData();
						} catch (JSONException e) {
							ShowToast("没有数据");
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					// A network failure leaves the screen empty and says so.
					@Override
					public void onErrorResponse(VolleyError error) {
						ShowToast("网络连接失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("idcard", getSchoolNumber());
				map.put("schoolcode", "1002");
				map.put("token", getToken());
				return map;
			}
		};
		MyApplication.getHttpQueue().add(postRequest);

	}

	private void getData() {
		// Both collections are rebuilt on every response, but views added to ll_search_activity by
		// an earlier response are not removed.
		termNames = new ArrayList<String>();
		rowsByTerm = new JSONObject();
		Log.i("-----infoSize", "" + infos.size());
		for (int i = 0; i < infos.size(); i++) {
			String nextname = infos.get(i).getTermName();
			try {
				// Rows are grouped by termName. termNames keeps the order in which terms first appear,
				// because JSONObject keys have no order. For example, rows with terms A, B, A give
				// termNames = [A, B], with two rows under A and one under B.
				if (!termNames.contains(nextname)) {
					jsonInfo = new JSONArray();
					termNames.add(nextname);
					row = new JSONObject();
					row.put("xh", infos.get(i).getXh());
					row.put("courseName", infos.get(i).getCourseName());
					row.put("sumcj", infos.get(i).getSumcj());
					row.put("sfzh", infos.get(i).getSfzh());
					row.put("courseCode", infos.get(i).getCourseCode());
					// On a new empty array, index 0 is simply the first element.
					jsonInfo.put(0, row.toString());
					Log.i("----info", "" + jsonInfo.toString());
					rowsByTerm.put(nextname, jsonInfo.toString());
					Log.i("----outNames", "" + rowsByTerm.toString());
				} else {
					// For a term already seen, the stored string is parsed back, the new row is
					// appended and the whole array is stored again, replacing the previous string.
					jsonInfo = new JSONArray(rowsByTerm.getString(nextname));
					row = new JSONObject();
					row.put("xh", infos.get(i).getXh());
					row.put("courseName", infos.get(i).getCourseName());
					row.put("sumcj", infos.get(i).getSumcj());
					row.put("sfzh", infos.get(i).getSfzh());
					row.put("courseCode", infos.get(i).getCourseCode());
					jsonInfo.put(row.toString());
					Log.i("----info", "" + jsonInfo.toString());
					rowsByTerm.put(nextname, jsonInfo.toString());
					Log.i("----outNames", "" + rowsByTerm.toString());
				}

			} catch (JSONException e) {
				// A failed row is skipped and the loop goes on with the next one.
				e.printStackTrace();
			}
		}
		Log.i("----nameSize", "" + termNames.size());
	}

	private void dealData() {// 取出termNames
		// For each term, in first-seen order, a title view is added and then its list view, so
		// every header sits directly above its own courses.
		for (int i = 0; i < termNames.size(); i++) {
			View listView = View.inflate(mContext, R.layout.search_listview,
					null);
			MyListView mlv = (MyListView) listView
					.findViewById(R.id.lv_search_grade_view);
			// A new list per term gives each adapter its own rows; reusing one list would show
			// every term's courses under every header.
			nlist = new ArrayList<NewSearchgradeBean>();

			View view;
			String nextName = termNames.get(i);// 键
			view = View.inflate(mContext, R.layout.search_title_view, null);
			tv_search_title = (TextView) view.findViewById(R.id.tv_search_title);
			tv_search_title.setTextSize(14);
			tv_search_title.setText(nextName);
			ll_search_activity.addView(view);
			JSONArray termRows;
			try {
				// If a term's data fails to parse, its header and list are still added, holding
				// only the rows read before the error.
				termRows = new JSONArray(rowsByTerm.getString(nextName));
				Log.i("--dealName1", termRows.toString());
				for (int j = 0; j < termRows.length(); j++) {
					JSONObject course = new JSONObject(
							termRows.get(j).toString());
					Log.i("--dealObject1", course.toString());
					String courseName = course.getString("courseName");// 课程名
					String sumcj = course.getString("sumcj");// 总成绩
					String courseCode = course.getString("courseCode");// 课程号
					NewSearchgradeBean info = new NewSearchgradeBean(
							courseName, courseCode, sumcj);
					nlist.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ll_search_activity.addView(listView);
			adapter = new SearchAdapter(mContext, nlist);
			mlv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onResponsed(Request req) {
		// Replies to other APIs are ignored, and an empty school number triggers no request.
		if (ApiType.GETNUMBER.equals(req.getApi())) {
			GetNumberBean getNumberBean = (GetNumberBean) req.getData();
			GetNumberBean.NumberInfo numberInfo = getNumberBean.getResult();
			if (!TextUtils.isEmpty(numberInfo.getSchoolnumber())) {
				Log.i("-------xuehao", numberInfo.getSchoolnumber());
				volley();
			}
		}
	}

	/**
	 * Sends the current user id under GETNUMBER; the reply reaches onResponsed, which then re-runs
	 * volley().
	 */
	private void getnumber() {
		RequestParams params = new RequestParams();
		params.put("userid", getCurrentUserId());
		execApi(ApiType.GETNUMBER, params);
	}

	/**
	 * Holds one term's courses. Each row shows the course name and code separated by a space, and
	 * the score followed by "分".
	 */
	public class SearchAdapter extends BaseAdapter {
		private Context context;
		private List<NewSearchgradeBean> list;
		TextView courseName;
		TextView sumcj;

		public SearchAdapter(Context context, List<NewSearchgradeBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for every position, so convertView plays no part.
			View v = View.inflate(context, R.layout.list_search_grade, null);
			courseName = (TextView) v.findViewById(R.id.tv_list_search_coursename);
			sumcj = (TextView) v.findViewById(R.id.tv_list_search_sumcj);
			courseName.setText(list.get(position).getCourseName()+" "+list.get(position).getCourseCode());
			sumcj.setText(list.get(position).getSumcj()+"分");
			// A numeric score below 60 is shown red, others gray. For example, "59.5" is red, and
			// "60" or a word grade such as "优秀" gray.
			if(list.get(position).getSumcj().matches("\\d+(\\.\\d+)?")&&Float.parseFloat(list.get(position).getSumcj())<60){
				sumcj.setTextColor(getResources().getColor(R.color.search_grade_red));
			}else{
				sumcj.setTextColor(getResources().getColor(R.color.deeper_gray_color));
			}
			return v;
		}
	}
}
