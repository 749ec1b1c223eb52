/*
 * Adapter for a list of rated entries. Each row shows a description, how many people rated it, a
 * name, a position line, a star bar with its score, and an avatar. The constructor sets up the
 * shared Universal Image Loader with a default configuration and opens the "stateCode"
 * preferences. listType picks the fallback avatar used when an entry has no picture URL. Rows are
 * recycled through a view holder, and most fields are written again on each bind.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.ListItemBean;
import com.melvebex.aiyinshengyn.util.PreferenceUtil;
import com.melvebex.aiyinshengyn.view.StarBar;
import com.melvebex.aiyinshengyn.widget.CircleImageView;

import java.util.List;

public class EveluateListAdapter extends BaseAdapter {
	
	private List<ListItemBean> list;
	private Context mContext;
	private PreferenceUtil sp;
	private int listType = -1;
	private ImageLoader imageLoader;
	
	public EveluateListAdapter(Context mContext,int listType) {
		this.listType = listType;
		this.mContext = mContext;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		sp = new PreferenceUtil();
		sp.init(mContext, "stateCode");
	}
	
	/**
	 * 功能:人员类型为 3 时可打分
	 */
	private boolean isEveluate(){
		// Reads userType from the "stateCode" preferences. Only the exact string "3" returns true;
		// a missing value falls back to "" and returns false.
		String userType = sp.getString("userType", "");
		if("3".equals(userType)){
			return true;
		}else{
			return false;
		}
	}

	public List<ListItemBean> getList() {
		return list;
	}
	public void setList(List<ListItemBean> list) {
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
		ViewHodler viewHodler;
		if(convertView==null){
			viewHodler = new ViewHodler();
			convertView = View.inflate(mContext, R.layout.item_eveluate_list,null);
			viewHodler.rb_eveiluate_ratingbar_star = (StarBar) convertView.findViewById(R.id.rb_eveiluate_ratingbar_star);
			viewHodler.tv_eveluate_list_content = (TextView) convertView.findViewById(R.id.tv_eveluate_list_content);
			viewHodler.tv_eveluate_list_grade = (TextView) convertView.findViewById(R.id.tv_eveluate_list_grade);
			viewHodler.tv_eveluate_list_number = (TextView) convertView.findViewById(R.id.tv_eveluate_list_number);
			viewHodler.tv_eveluate_list_user_name = (TextView) convertView.findViewById(R.id.tv_eveluate_list_user_name);
			viewHodler.tv_eveluate_list_user_position = (TextView) convertView.findViewById(R.id.tv_eveluate_list_user_position);
			viewHodler.iv_eveluate_list_user_pice = (CircleImageView) convertView.findViewById(R.id.iv_eveluate_list_user_pice);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) convertView.getTag();
		}
		ListItemBean item = list.get(position);
		viewHodler.tv_eveluate_list_content.setText(item.getDes());
		viewHodler.tv_eveluate_list_number.setText(item.getCou()+"人评价");
		
		viewHodler.tv_eveluate_list_user_name.setText(item.getName());
		
		//为空或则无 不显示在界面
		viewHodler.tv_eveluate_list_user_position.setText("");
		// The title takes priority over the address. A non-empty title other than "无" is shown. A
		// title of exactly "无" leaves the line blank and does not fall back to the address. Only
		// an empty title lets the address through.
		if(!TextUtils.isEmpty(item.getTitle())){
			if(!item.getTitle().equals("无")){
				viewHodler.tv_eveluate_list_user_position.setText(item.getTitle());
			}
		}else if(!TextUtils.isEmpty(item.getAddr())){
			viewHodler.tv_eveluate_list_user_position.setText(item.getAddr());
		}
		
		//星星评价 打分
		if(!TextUtils.isEmpty(item.getSco())){
			// The score string is parsed as a float for the star bar, so "4.5" gives four and a
			// half stars; an empty score gives zero stars.
			viewHodler.rb_eveiluate_ratingbar_star.setStarMark(Float.parseFloat(item.getSco()));
		}else{
			viewHodler.rb_eveiluate_ratingbar_star.setStarMark(0);
		}
		// The label uses the raw score string, so an empty score shows only the unit suffix while
		// the stars read zero.
		viewHodler.tv_eveluate_list_grade.setText(item.getSco()+"分");
		
		// With no picture URL, the placeholder depends on listType: 102 and 103 each get their own
		// drawable, 100 and 101 get the generic user icon, and any other value, including the
		// default -1, sets no image here.
		if(TextUtils.isEmpty(item.getPic())){
			if(listType == 102){
				viewHodler.iv_eveluate_list_user_pice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.catering));
			}else if(listType == 103){
				viewHodler.iv_eveluate_list_user_pice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.store));
			}else if(listType == 100 || listType == 101){
				viewHodler.iv_eveluate_list_user_pice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_user_title));
			}
		}else{
			// Otherwise the image loader loads the URL into the avatar.
			imageLoader.displayImage(item.getPic(),viewHodler.iv_eveluate_list_user_pice);
		}
		
		
		return convertView;
	}
	
	
	class ViewHodler{
		StarBar rb_eveiluate_ratingbar_star;
		TextView tv_eveluate_list_content;
		TextView tv_eveluate_list_grade;
		TextView tv_eveluate_list_number;
		TextView tv_eveluate_list_user_name;
		TextView tv_eveluate_list_user_position;
		ImageView iv_eveluate_list_user_pice;
	}
}
