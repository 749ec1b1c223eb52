package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.MessageCenterBean;

import java.util.List;

/**
 * The user's messages: title and time, with a mark on the unread ones (is_read "0").
 */
public class MessageCenterAdapter extends BaseAdapter {
	private List<MessageCenterBean.MessageInfo> list;
	private Context mContext;

	public MessageCenterAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<MessageCenterBean.MessageInfo> list) {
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
		MessageCenterBean.MessageInfo message = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_message_title)).setText(message.title);
		((TextView) convertView.findViewById(R.id.tv_item_message_time)).setText(message.createtime);
		convertView.findViewById(R.id.tv_item_message_unread).setVisibility("0".equals(message.is_read) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
