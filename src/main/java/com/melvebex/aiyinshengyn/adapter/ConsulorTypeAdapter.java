package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;

import java.util.List;

/**
 * The grid of consultation types: one cell with each type's name.
 */
public class ConsulorTypeAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;

	public ConsulorTypeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<String> list) {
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
			convertView = View.inflate(mContext, R.layout.item_mold_cell, null);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
