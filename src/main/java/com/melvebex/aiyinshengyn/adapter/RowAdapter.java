package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The list plumbing of the simple adapters: a context and a list of items (none until setList,
 * which counts as empty); the rows are each subclass's getView.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	protected List<T> list;
	protected Context mContext;

	public RowAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<T> list) {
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
}
