package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvebex.aiyinshengyn.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The photos of one comment, as thumbnails; taps are the caller's (they open the full size).
 */
public class EveluateImageAdapter extends BaseAdapter {
	private List<String> image;
	private Context mContext;

	public EveluateImageAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

	@Override
	public int getCount() {
		return image == null ? 0 : image.size();
	}

	@Override
	public Object getItem(int position) {
		return image.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_eveluate_image, null);
		}
		ImageLoader.getInstance().displayImage(image.get(position), (ImageView) convertView);
		return convertView;
	}
}
