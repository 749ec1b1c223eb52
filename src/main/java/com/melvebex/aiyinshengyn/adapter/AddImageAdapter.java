/*
 * Grid adapter for an image picker whose cell count is set from outside through setCount, not
 * taken from the list. getView draws each filled slot as its bitmap with a visible delete icon,
 * and the slot right after the last image as an "add" placeholder with the delete icon hidden.
 * When the list holds three images, no placeholder is drawn. A tap on a delete icon is passed with
 * its position to the deleteImage callback given to the constructor.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.AddImageItemBean;

import java.util.List;

/**
 * 添加图片的adapter
 */
public class AddImageAdapter extends BaseAdapter {
    /**
     * Starts at 1 so that an empty grid shows just the add slot. Callers keep it in step with
     * imageList, because getView indexes the list by position: with two images, count 3 gives
     * positions 0 and 1 as images and 2 as the placeholder.
     */
    private int count = 1;
    private List<AddImageItemBean> imageList;
    private Context mContext;
    private deleteImage listener = null;
    public AddImageAdapter(Context mContext,deleteImage listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    public List<AddImageItemBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<AddImageItemBean> imageList) {
        this.imageList = imageList;
    }

    public void setCount(int count){
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_add_image_layout,null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_add_info_image);
            viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_delete_info_image);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // imageList must be set before the first bind. Example with size 1 and count 2: position 0
        // hits position<size and shows the bitmap, position 1 equals size and shows the add image.
        // With size 3, every position is drawn from the list.
        int size = imageList.size();
        if(size ==0){
        	viewHolder.image.setImageResource(R.drawable.eveulate_add_image);
            viewHolder.deleteImage.setVisibility(View.GONE);
        }
       else if(size ==3){
            Bitmap bitmap = imageList.get(position).getBitmap();
            if(bitmap!=null){
                viewHolder.image.setImageBitmap(bitmap);
                viewHolder.deleteImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(position == size){
                viewHolder.image.setImageResource(R.drawable.eveulate_add_image);
                viewHolder.deleteImage.setVisibility(View.GONE);
            }else if(position<size){
                Bitmap bitmap = imageList.get(position).getBitmap();
                if(bitmap!=null){
                    viewHolder.image.setImageBitmap(bitmap);
                    viewHolder.deleteImage.setVisibility(View.VISIBLE);
                }
            }
        }

        // The listener is set again on every bind, so a recycled cell reports its current
        // position, not the one it was created for.
        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.deleteImageListener(position,view);
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        ImageView image;
        ImageView deleteImage;
    }
    public interface deleteImage{
        public void deleteImageListener(int position,View v);
    }
}
