/*
 * Turns a list of MyLeaveResult entries into rows from item_vacate_layout, and reuses rows through
 * a holder stored in each view's tag. Each row shows the entry's times, text, status and leave
 * type id, plus a revocation view whose visibility depends on the entry's types and statu values.
 * Taps on that view are passed, with the row position, to the revocationVacate callback given at
 * construction, so the hosting screen decides what revoking does.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.MyLeaveBean.MyLeaveResult;

import java.util.List;

public class VacateAdapter extends BaseAdapter {
	/**
	 * The host implements this to handle a tap on a row's revocation view. It receives the row
	 * position and the tapped view.
	 */
	public interface revocationVacate {
		void revocationVacateListener(int position, View v);
	}

	private revocationVacate listener = null;
	private Context mContext;
	private List<MyLeaveResult> list;

	/**
	 * listener may be null; taps are then ignored, because onClick checks it first.
	 */
	public VacateAdapter(Context mContext, revocationVacate listener) {
		super();
		this.mContext = mContext;
		this.listener = listener;
	}

	public List<MyLeaveResult> getList() {
		return list;
	}

	public void setList(List<MyLeaveResult> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// list starts null, so setList must run before the adapter is attached.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = View.inflate(mContext, R.layout.item_vacate_layout,
					null);
			viewHodler.tv_vacate_list_apply_time = (TextView) convertView
					.findViewById(R.id.tv_vacate_list_apply_time);
			viewHodler.tv_vacate_list_content = (TextView) convertView
					.findViewById(R.id.tv_vacate_list_content);
			viewHodler.tv_vacate_list_revocation = (TextView) convertView
					.findViewById(R.id.tv_vacate_list_revocation);
			viewHodler.tv_vacate_list_status = (TextView) convertView
					.findViewById(R.id.tv_vacate_list_status);
			viewHodler.tv_vacate_list_time = (TextView) convertView
					.findViewById(R.id.tv_vacate_list_time);
			viewHodler.tv_vacate_list_title = (TextView) convertView
					.findViewById(R.id.tv_vacate_list_title);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		MyLeaveResult mResult = list.get(position);
		viewHodler.tv_vacate_list_apply_time.setText(mResult.getOpentime());
		viewHodler.tv_vacate_list_content.setText(mResult.getText());
		// For types "1", the revocation view shows unless statu is "拒绝" or "同意". For types "2" it
		// is hidden. For any other types value, including null, visibility is not touched, so a
		// recycled row keeps the previous row's setting.
		if ("1".equals(mResult.getTypes())) {
			if("拒绝".equals(mResult.getStatu())){
				viewHodler.tv_vacate_list_revocation.setVisibility(View.INVISIBLE);;
			}else if("同意".equals(mResult.getStatu())){
				viewHodler.tv_vacate_list_revocation.setVisibility(View.INVISIBLE);;
			}else{
				viewHodler.tv_vacate_list_revocation.setVisibility(View.VISIBLE);  
			}
		} else if ("2".equals(mResult.getTypes())) {
			viewHodler.tv_vacate_list_revocation.setVisibility(View.INVISIBLE);;//不显示
		}
		viewHodler.tv_vacate_list_status.setText("查看详情");
		// TextUtils.isEmpty treats null and "" alike, so either case shows "无"; any other statu is
		// shown verbatim.
		if (!TextUtils.isEmpty(mResult.getStatu())) {
			viewHodler.tv_vacate_list_status.setText(mResult.getStatu());
		}else{
			viewHodler.tv_vacate_list_status.setText("无");
		}

		// A new listener is attached on every bind, so the captured position matches this row's
		// current item even when the view was recycled from another position.
		viewHodler.tv_vacate_list_revocation
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.revocationVacateListener(position, v);
						}
					}
				});
		viewHodler.tv_vacate_list_time.setText(mResult.getCreatetime());
		viewHodler.tv_vacate_list_title.setText(mResult.getLeavetypeid());
		return convertView;
	}

	/**
	 * Holds the six text views, looked up once when a row is inflated and stored as that row's
	 * tag.
	 */
	class ViewHodler {
		TextView tv_vacate_list_apply_time;
		TextView tv_vacate_list_content;
		TextView tv_vacate_list_revocation;
		TextView tv_vacate_list_status;

		TextView tv_vacate_list_time;
		TextView tv_vacate_list_title;
	}
}
