/*
 * Shows a list of JSONObject records in rows inflated from the trainadapter layout, and reuses
 * rows through a ViewHolder kept in each view's tag. Each row gets a project name, a date range, a
 * memo line and two status labels whose backgrounds depend on their text. setList must be called
 * before the list view asks for getCount, because list starts null.
 */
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

public class TrainAdapter extends BaseAdapter {
	private Context mContext;
	private List<JSONObject> list;

	public TrainAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public List<JSONObject> getList() {
		return list;
	}

	public void setList(List<JSONObject> list) {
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
		// The position is used as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.trainadapter, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.info);
			viewHolder.view_title = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.state = (TextView) convertView.findViewById(R.id.state);
			viewHolder.state1 = (TextView) convertView.findViewById(R.id.state1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		JSONObject object=list.get(position);
		try {
			viewHolder.view_title.setText(object.getString("projectname"));
			viewHolder.state.setText(object.getString("state"));
			viewHolder.state1.setText(object.getString("state1"));
			// The text is the label, then begindate, a full-width tilde, then enddate: begindate
			// "a" and enddate "b" give the label followed by "a～b".
			viewHolder.time.setText("缴费时间:"+object.getString("begindate") + "～"+ object.getString("enddate"));
			// A memo counts as absent when it is empty or the literal text "null", which Android's
			// JSONObject.getString returns for a JSON null value. In either case the placeholder
			// note is shown instead.
			if (object.getString("memo").isEmpty() || object.getString("memo").equals("null")) {
				viewHolder.content.setText("备注:暂无");
			} else {
				viewHolder.content.setText("备注:"+object.getString("memo"));
			}
			// Only the exact text "已报名" gets cornor_select; any other state, including an empty
			// one, gets bg_notice. Both branches set a background, so a recycled row never keeps
			// the previous row's one.
			if (object.getString("state").equals("已报名")) {
				viewHolder.state.setBackgroundResource(R.drawable.cornor_select);  
			}else {
				viewHolder.state.setBackgroundResource(R.drawable.bg_notice);
			}
			// The same pattern applies to state1: "审核中" maps to bg_news and anything else maps to
			// bg_notification.
			if(object.getString("state1").equals("审核中")){
				viewHolder.state1.setBackgroundResource(R.drawable.bg_news);  
			}else {
				viewHolder.state1.setBackgroundResource(R.drawable.bg_notification);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		TextView view_title;
		TextView content;
		TextView time;
		TextView state;
		TextView state1;
	}
}
