package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.DataStatisticItemBean;

import java.util.List;

/**
 * The rows of a report list: each report's title.
 */
public class DataStatisticAdapter extends BaseAdapter {
	private List<DataStatisticItemBean> list;
	private Context mContext;

	public DataStatisticAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<DataStatisticItemBean> list) {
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
			convertView = View.inflate(mContext, R.layout.item_data_statistics_layout, null);
		}
		((TextView) convertView.findViewById(R.id.tv_data_statistics_content)).setText(list.get(position).title);
		return convertView;
	}
}
