/*
 * List adapter that shows one JSON object per row, with its "name" and "score" strings. The type
 * given at construction applies to every row: type 0 shows the step image, and any other value
 * makes it invisible while it still takes up space. A positive score is drawn in the title colour,
 * and zero or below in the red grade colour.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorClassAdapter extends BaseAdapter {
	private List<JSONObject> list;
	private int count = 1;
	private Context mContext;
	private int type;
	
	public BehaviorClassAdapter(Context mContext,int type) {
		super();
		this.mContext = mContext;
		this.type = type;
		
	}


	public List<JSONObject> getList() {
		return list;
	}
	/**
	 * Must be called before the adapter is used, since getCount and getView read the list
	 * directly.
	 */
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
			convertView = View.inflate(mContext, R.layout.behavior_class_layout,null);
			viewHolder.score = (TextView) convertView.findViewById(R.id.score);
			viewHolder.view_title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.step = (ImageView) convertView.findViewById(R.id.step);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		JSONObject object = list.get(position);
		try {
			viewHolder.view_title.setText(object.getString("name"));
			viewHolder.score.setText(object.getString("score"));
			if(type==0){
				viewHolder.step.setVisibility(View.VISIBLE);
			}else{
				viewHolder.step.setVisibility(View.INVISIBLE);
			}
			// The score string is parsed as an int, so "5" gets the title colour while "0" or "-2"
			// gets red. A missing key jumps to the JSONException catch, which skips the rest of
			// the binding.
			if(Integer.parseInt(object.getString("score"))>0){
				viewHolder.score.setTextColor(mContext.getResources().getColor(R.color.title_bg_color));
			}else{
				viewHolder.score.setTextColor(mContext.getResources().getColor(R.color.search_grade_red));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView view_title;
		TextView score;
		ImageView step;
	}
}
