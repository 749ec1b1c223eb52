package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.ListItemBean;

import java.util.List;

/**
 * The school's notices: one row with each notice's title and time.
 */
public class SchoolNotifyAdapter extends BaseAdapter {
	private List<ListItemBean> list;
	private Context mContext;

	public SchoolNotifyAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<ListItemBean> list) {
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
		ListItemBean notify = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_message_title)).setText(notify.getTitle());
		((TextView) convertView.findViewById(R.id.tv_item_message_time)).setText(notify.getCreatetime());
		return convertView;
	}
}
