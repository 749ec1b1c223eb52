/*
 * Lists transaction records, showing the date, time, shop name, amount and an icon for the record
 * type. The list is passed once through the constructor. Type "M" rows get the cz drawable and a
 * plus-signed amount; every other type gets the xf drawable and a minus sign.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.GetRecordListBean;

import java.util.List;

/**
 * 交易记录列表适配器
 */
public class MyjiaoyiAdapter extends BaseAdapter {

	private List<GetRecordListBean> list;
	private Context context;

	/**
	 * Keeps the given list reference, so later changes to it appear once the caller notifies the
	 * adapter.
	 */
	public MyjiaoyiAdapter(List<GetRecordListBean> list, Context context) {
		this.list = list;
		this.context = context;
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
		ViewHodler viewHodler;
		// Only new rows inflate the layout and look up the views; recycled rows take the holder
		// from the tag.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = View.inflate(context, R.layout.list_myjiaoyi_item,
					null);
			viewHodler.tv_rq = (TextView) convertView
					.findViewById(R.id.tv_jy_list_date);
			viewHodler.tv_sj = (TextView) convertView
					.findViewById(R.id.tv_jy_list_time);
			viewHodler.tv_je = (TextView) convertView
					.findViewById(R.id.tv_jy_list_money);
			viewHodler.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_jy_list_shopName);
			viewHodler.iv_lx = (ImageView) convertView.findViewById(R.id.iv_lx);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		// With an empty list getCount is zero, so the list view normally never reaches this
		// branch.
		if (list.size() != 0) {
			viewHodler.tv_rq.setText(list.get(position).getRq());
			viewHodler.tv_sj.setText(list.get(position).getSj());
			viewHodler.tv_shop_name.setText(list.get(position).getShopName());
			// For example, lx "M" with je "20.00" shows "+￥20.00", and any other type with the
			// same je shows "-￥20.00". getLx must not return null here because equals is called on
			// it.
			if (list.get(position).getLx().equals("M")) {
				viewHodler.iv_lx.setImageResource(R.drawable.cz);
				viewHodler.tv_je.setText("+￥" + list.get(position).getJe());
			} else {
				viewHodler.iv_lx.setImageResource(R.drawable.xf);
				viewHodler.tv_je.setText("-￥" + list.get(position).getJe());
			}
		}
		return convertView;
	}

	private class ViewHodler {
		/**
		 * 日期
		 */
		TextView tv_rq;
		/**
		 * 时间
		 */
		TextView tv_sj;
		/**
		 * 金额
		 */
		TextView tv_je;
		/**
		 * 余额，店铺名
		 */
		TextView tv_ye, tv_shop_name;
		/**
		 * Holds the type icon chosen in getView.
		 */
		ImageView iv_lx;

	}

}
