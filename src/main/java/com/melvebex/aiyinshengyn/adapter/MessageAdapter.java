package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;

import org.json.JSONObject;

/**
 * Pushed messages built from JSON objects with "title" and "createtime". Its only caller passes
 * type 100, and the rows look the same whatever the type.
 */
public class MessageAdapter extends RowAdapter<JSONObject> {
	public MessageAdapter(Context mContext, int type) {
		super(mContext);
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
