/*
 * Lists the options of a completed question, numbering each row and shading the options whose
 * pitch flag is "1". The caller sets the option list with setList before the list view asks for
 * its count.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.AccomplishQuestionBean;

import java.util.List;

public class QuestionokInfoAssAdapter extends BaseAdapter {

	private List<AccomplishQuestionBean.AccomplishQuestionResult.AccomplishQuestionAss> list;
	private Context mContext;

	public QuestionokInfoAssAdapter(Context context) {
		this.mContext = context;
	}


	public List<AccomplishQuestionBean.AccomplishQuestionResult.AccomplishQuestionAss> getList() {
		return list;
	}

	/**
	 * Stores the reference only. It must be set before attaching, because getCount reads
	 * list.size().
	 */
	public void setList(List<AccomplishQuestionBean.AccomplishQuestionResult.AccomplishQuestionAss> list) {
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
		ViewHolder vHolder;
		// New rows inflate the shared option layout once; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_question_ass_layout, null);
			vHolder.tv_ass = (TextView) convertView
					.findViewById(R.id.tv_question_ass);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		AccomplishQuestionBean.AccomplishQuestionResult.AccomplishQuestionAss result = list.get(position);
		// The int sum is computed before string concatenation, so position 2 with option "X" shows
		// "3、X".
		vHolder.tv_ass.setText(position + 1 + "、" + result.ass);
		// pitch "1" gets the calendar_color_gray background. Every other value, including null,
		// gets calendar_color_white, so recycled rows are always repainted.
		if("1".equals(result.pitch)){
			vHolder.tv_ass.setBackgroundColor(mContext.getResources().getColor(R.color.calendar_color_gray));
		}else{
			vHolder.tv_ass.setBackgroundColor(mContext.getResources().getColor(R.color.calendar_color_white));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_ass;
	}

}
