/*
 * Supplies wheel items from a list of strings: the item count is the list size, and each index's
 * text is the list entry at that position.
 */
package com.melvebex.aiyinshengyn.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WheelTextAdpater extends AbstractWheelTextAdapter {

	private List<String> textList = new ArrayList<String>();

	public WheelTextAdpater(Context context) {
		super(context);
	}

	protected WheelTextAdpater(Context context, int itemResource) {
		super(context, itemResource);
	}

	protected WheelTextAdpater(Context context, int itemResource, int itemTextResource) {
		super(context, itemResource, itemTextResource);
	}
	
	public List<String> getTextList(){
		return textList;
	}
	
	
	public void setTextList(List<String> textList){
		// Stores the caller's list reference, so later changes to that list show in the wheel.
		this.textList = textList;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// An empty list yields null text rather than an index lookup.
		return textList.size()>0? textList.get(index):null;
	}

	@Override
	public int getItemsCount() {
		return textList.size();
	}
	

}
