/*
 * Adapter for a list of reviews. Each row shows the reviewer's avatar, name, star rating, text,
 * date and an optional grid of attached pictures. Avatars load through the shared Universal Image
 * Loader when a URL is present and otherwise use a default drawable. When a review has pictures, a
 * new EveluateImageAdapter is built for that row's grid on each bind, and tapping a grid cell
 * opens Bigimage with that picture's string in the "imageid" extra. Rows without pictures hide the
 * grid.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.InfoEveluateBean;
import com.melvebex.aiyinshengyn.fragment.Bigimage;
import com.melvebex.aiyinshengyn.view.StarBar;
import com.melvebex.aiyinshengyn.widget.CircleImageView;

import java.util.List;

public class InfoEveluateAdapter extends BaseAdapter {
	private List<InfoEveluateBean> list;
	private Context mContext;
	private ImageLoader imageLoader;
	/**
	 * Holds the grid adapter of the row bound most recently. Each bind that has pictures replaces
	 * it, so it does not follow any single row.
	 */
	EveluateImageAdapter  adapter;
	
	public InfoEveluateAdapter(Context mContext) {
		this.mContext = mContext;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	public List<InfoEveluateBean> getList() {
		return list;
	}
	public void setList(List<InfoEveluateBean> list) {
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
		if(convertView==null){
			vHolder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.item_info_eveluate_list, null);
			vHolder.ci_info_eveluate_user_pic = (CircleImageView) convertView.findViewById(R.id.ci_info_eveluate_user_pic);
			vHolder.rb_info_eveluate_info_star = (StarBar) convertView.findViewById(R.id.rb_info_eveluate_info_star);
			vHolder.tv_info_eveluate_content = (TextView) convertView.findViewById(R.id.tv_info_eveluate_content);
			vHolder.tv_info_eveluate_time = (TextView) convertView.findViewById(R.id.tv_info_eveluate_time);
			vHolder.tv_info_eveluate_user_name = (TextView) convertView.findViewById(R.id.tv_info_eveluate_user_name);
			vHolder.imageList = (GridView) convertView.findViewById(R.id.gv_info_eveluate_image_list);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
		InfoEveluateBean item = list.get(position);
		if(!TextUtils.isEmpty(item.getPic())){
			System.out.println(item.getPic());
			imageLoader.displayImage(item.getPic(),vHolder.ci_info_eveluate_user_pic);
		}else{
			vHolder.ci_info_eveluate_user_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_user_title));
		}
		
		// The rating comes as a string from getCount and is parsed as a float for the star bar, so
		// "4" gives four stars.
		vHolder.rb_info_eveluate_info_star.setStarMark(Float.parseFloat(item.getCount()));
		vHolder.tv_info_eveluate_user_name.setText(item.getName());
		vHolder.tv_info_eveluate_content.setText(item.getText());
		String time = item.getCreatetime();
		// Only the text before the first space is shown, so a value shaped like "<date> <time>" is
		// cut down to its date part.
		vHolder.tv_info_eveluate_time.setText(time.substring(0,time.indexOf(" ")));
		// Declared final so the click listener below can keep this row's own picture list.
		final List<String> image =  item.getCommentpic();
		if(image!=null&&image.size()>0){
			vHolder.imageList.setVisibility(View.VISIBLE);
			// Both branches build a new adapter from this row's pictures and attach it to the
			// grid, so the grid shows only the current review's images.
			if(adapter==null){
				adapter = new EveluateImageAdapter(mContext);
				adapter.setImage(image);
				vHolder.imageList.setAdapter(adapter);
			}else{
				adapter = null;
				adapter = new EveluateImageAdapter(mContext);
				adapter.setImage(image);
				vHolder.imageList.setAdapter(adapter);
			}
			// The listener is replaced on every bind, so a recycled grid opens pictures from the
			// review it now shows, indexed by the tapped cell's position.
			vHolder.imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPosition, long itemId) {
					Intent intent = new Intent(mContext,Bigimage.class);
					intent.putExtra("imageid", image.get(itemPosition));
					System.out.println(image.get(itemPosition));
					mContext.startActivity(intent);
				}
			});
		}else{
			vHolder.imageList.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		CircleImageView ci_info_eveluate_user_pic;
		StarBar rb_info_eveluate_info_star;
		TextView tv_info_eveluate_content;
		TextView tv_info_eveluate_user_name;
		TextView tv_info_eveluate_time;
		GridView imageList;
	}
	
}
