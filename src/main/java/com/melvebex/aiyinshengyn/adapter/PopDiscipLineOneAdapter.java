package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.DiscipLineBean;

/**
 * The disciplines in the left column of the discipline popup; the selected one is drawn on white
 * in the accent colour, the others on grey.
 */
public class PopDiscipLineOneAdapter extends RowAdapter<DiscipLineBean.DiscipLineResult> {
	private int selectedPosition = -1;

	public PopDiscipLineOneAdapter(Context mContext) {
		super(mContext);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_pop_text, null);
		}
		TextView row = (TextView) convertView;
		row.setText(list.get(position).name);
		boolean selected = position == selectedPosition;
		row.setTextColor(mContext.getResources().getColor(selected ? R.color.title_bg_color : R.color.list_title_text_color));
		row.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.calendar_color_white : R.color.calendar_color_gray));
		return convertView;
	}
}
