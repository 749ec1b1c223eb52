package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Pushed messages built from JSON objects with "title" and "createtime". Its only caller passes
 * type 100, and the rows look the same whatever the type.
 */
public class MessageAdapter extends BaseAdapter {
	private List<JSONObject> list;
	private Context mContext;

	public MessageAdapter(Context mContext, int type) {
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
			convertView = View.inflate(mContext, R.layout.item_message, null);
		}
		JSONObject message = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_message_title)).setText(message.optString("title"));
		((TextView) convertView.findViewById(R.id.tv_item_message_time)).setText(message.optString("createtime"));
		return convertView;
	}
}
