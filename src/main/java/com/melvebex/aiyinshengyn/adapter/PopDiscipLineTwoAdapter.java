package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.DiscipLineBean;

import java.util.List;

/**
 * The faculties of the chosen discipline, in the right column of the discipline popup.
 */
public class PopDiscipLineTwoAdapter extends BaseAdapter {
	private List<DiscipLineBean.DiscipLineResult.DiscipLineFaculty> list;
	private Context mContext;

	public PopDiscipLineTwoAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<DiscipLineBean.DiscipLineResult.DiscipLineFaculty> list) {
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
			convertView = View.inflate(mContext, R.layout.item_pop_text, null);
		}
		((TextView) convertView).setText(list.get(position).name);
		return convertView;
	}
}
