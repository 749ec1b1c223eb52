package com.melvebex.aiyinshengyn.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.melvebex.aiyinshengyn.view.NoScrollListView;

/** The grade screen's full-height list: the same view as NoScrollListView. */
public class MyListView extends NoScrollListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
