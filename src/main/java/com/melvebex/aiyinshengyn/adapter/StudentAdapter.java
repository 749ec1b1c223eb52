/*
 * Binds a list of JSONObject records to rows inflated from student_list_item, and reuses row views
 * through a ViewHolder kept in each view's tag. The type string given to the constructor decides
 * whether rows are filled: only type "7" writes the text fields, so for any other type the rows
 * keep their layout defaults. The constructor also initializes the shared ImageLoader singleton
 * with default settings.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.aiyinshengyn.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentAdapter extends BaseAdapter{

	private List<JSONObject> list;
	private Context mContext;
	private int selectedPosition = -1;
	private int saveposition;
	private String type;
	public List<Long> selectedItems = new ArrayList<Long>();// Selected
	private ImageLoader imageLoader = ImageLoader.getInstance(); 

	public StudentAdapter(Context mContext,String type) {
		// ImageLoader.getInstance() is a process-wide singleton, so this init call happens again
		// on the same shared loader each time an adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		this.mContext = mContext;
		this.type=type;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public List<JSONObject> getList() {
		return list;
	}

	/**
	 * Stores the caller's list reference as is; getCount, getItem and getView all read it, so it
	 * must be set before the adapter is attached to a list view.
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
		// The row position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	public class ViewHolder {
		TextView title;
		TextView classroom;
		TextView info;
		TextView state;
		LinearLayout back;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row: inflate a new one and cache its child
		// views in the tag so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.student_list_item,null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.state = (TextView) convertView.findViewById(R.id.state);
			viewHolder.classroom=(TextView) convertView.findViewById(R.id.classroom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		JSONObject object = list.get(position);
		try {
			// A null type passed to the constructor makes this equals call throw
			// NullPointerException. The title is xm followed by xh in parentheses, so xm "A" and
			// xh "01" give "A(01)".
			if (type.equals("7")) {
				viewHolder.title.setText(object.getString("xm") + "("
						+ object.getString("xh") + ")");
				viewHolder.info.setText("班级:" + object.getString("xzb"));
				viewHolder.classroom.setText("课程名称:"+object.getString("kcmc"));
				viewHolder.state.setText(object.getString("score"));
				viewHolder.state.setBackgroundResource(R.drawable.cornor_select);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
