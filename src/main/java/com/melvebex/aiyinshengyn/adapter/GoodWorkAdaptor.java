/*
 * List adapter that shows one JSON object per row as a notice: title, publishing department
 * ("bmmc"), creation time, description and a state badge. getView reuses row views through a
 * holder and maps the "state" string to a label and a background. The list must be set through
 * setList before the adapter is used, because getCount reads it directly.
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

public class GoodWorkAdaptor extends BaseAdapter {
	private List<JSONObject> list;
	private Context mContext;
	
	
	public GoodWorkAdaptor(Context mContext) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.good_work_item,null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.info);
			viewHolder.view_title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.state = (TextView) convertView.findViewById(R.id.state);
			viewHolder.department = (TextView) convertView.findViewById(R.id.department);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		JSONObject object = list.get(position);
		try {
			viewHolder.view_title.setText(object.getString("title"));
			
			// The department and time get fixed "published by department" and "published at"
			// prefixes in front of the raw values.
			viewHolder.department.setText("发布部门:"+object.getString("bmmc"));
			viewHolder.time.setText("发布时间:"+object.getString("createtime"));
			viewHolder.content.setText(object.getString("describe"));
			// States "1" to "4" each set a label and a background: admitted, not admitted, signed
			// up, not signed up. Any other value sets no badge text here. A missing key jumps to
			// the JSONException catch and stops the binding at that field.
			if(object.getString("state").equals("1")){
				viewHolder.state.setText("已录取");
				viewHolder.state.setBackgroundResource(R.drawable.bg_notice);
			}else if(object.getString("state").equals("2")){
				viewHolder.state.setText("未录取");
				viewHolder.state.setBackgroundResource(R.drawable.bg_notification);
			}else if(object.getString("state").equals("3")){
				viewHolder.state.setText("已报名");
				viewHolder.state.setBackgroundResource(R.drawable.cornor_select);
			}else if(object.getString("state").equals("4")){
				viewHolder.state.setText("未报名");
				viewHolder.state.setBackgroundResource(R.drawable.bg_notice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView time;
		TextView content;
		TextView view_title;
		TextView department;
		TextView state;
	}
}
