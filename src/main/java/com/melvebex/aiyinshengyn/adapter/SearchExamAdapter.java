package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's exam schedule: one row per exam with its course (kcmc), time (kssj) and
 * place (ksdd).
 */
public class SearchExamAdapter extends BaseAdapter {
	private List<JSONObject> list;
	private Context mContext;

	public SearchExamAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<JSONObject> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_exam, null);
		}
		JSONObject object = list.get(position);
		try {
			((TextView) convertView.findViewById(R.id.tv_exam_course)).setText(object.getString("kcmc"));
			((TextView) convertView.findViewById(R.id.tv_exam_time)).setText("考试时间:" + object.getString("kssj"));
			((TextView) convertView.findViewById(R.id.tv_exam_place)).setText("考试地点:" + object.getString("ksdd"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
