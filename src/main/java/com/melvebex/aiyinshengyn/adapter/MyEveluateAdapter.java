/*
 * Binds the user's review records to list rows: avatar, star rating, review text, time, user name
 * and a delete button per row. The constructor stores a DeleteEveluate callback and initialises
 * the Universal Image Loader singleton with a default configuration, which getView then uses to
 * load avatar URLs. The list comes from setList. Each delete click is passed to the callback with
 * the row position and the clicked view.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.MyAssessListBean;
import com.melvebex.aiyinshengyn.view.StarBar;
import com.melvebex.aiyinshengyn.widget.RoundImageView;

import java.util.List;

/**
 * 我的评价列表适配器
 */
public class MyEveluateAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyAssessListBean.MyAssessList> list;
    private ImageLoader imageLoader;

    /**
     * Implemented by the hosting screen to delete the review at position; view is the clicked
     * delete text.
     */
    public interface DeleteEveluate {
        void deleteEveluateListener(int position, View view);
    }

    private DeleteEveluate listener = null;

    public MyEveluateAdapter(Context context, DeleteEveluate deleteEveluate) {
        this.mContext = context;
        this.listener = deleteEveluate;

        // ImageLoader is a process-wide singleton, and init must have run before getView calls
        // displayImage.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(config);
    }

    public List<MyAssessListBean.MyAssessList> getList() {
        return list;
    }

    /**
     * Stores the reference only. The caller refreshes the view and must set the list before
     * getCount runs.
     */
    public void setList(List<MyAssessListBean.MyAssessList> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // New rows inflate the layout and cache the six views in the holder; recycled rows read
        // the holder back from the tag.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.item_my_eveluate, null);
            viewHodler.ci_my_eveluate_user_pic = (RoundImageView) convertView.findViewById(R.id.ci_my_eveluate_user_pic);
            viewHodler.rb_my_eveluate_star = (StarBar) convertView.findViewById(R.id.rb_my_eveluate_star);
            viewHodler.tv_my_eveluate_content = (TextView) convertView.findViewById(R.id.tv_my_eveluate_content);
            viewHodler.tv_my_eveluate_delete_eveluate = (TextView) convertView.findViewById(R.id.tv_my_eveluate_delete_eveluate);
            viewHodler.tv_my_eveluate_time = (TextView) convertView.findViewById(R.id.tv_my_eveluate_time);
            viewHodler.tv_my_eveluate_user_name = (TextView) convertView.findViewById(R.id.tv_my_eveluate_user_name);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        MyAssessListBean.MyAssessList result = list.get(position);
        // Rows without a picture URL get the bundled default avatar. Otherwise the image loader
        // fetches the URL into the round image view.
        if (!TextUtils.isEmpty(result.getPic())) {
            imageLoader.displayImage(result.getPic(), viewHodler.ci_my_eveluate_user_pic);
        } else {
            viewHodler.ci_my_eveluate_user_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_user_title));
        }
        // The rating arrives as a string, so "4.5" becomes 4.5f for the star bar. A null or
        // non-numeric count makes parseFloat throw while the row is being bound.
        viewHodler.rb_my_eveluate_star.setStarMark((Float.parseFloat(result.getCount())));
        viewHodler.tv_my_eveluate_content.setText(result.getText());
        viewHodler.tv_my_eveluate_time.setText(result.getCreatetime());
        viewHodler.tv_my_eveluate_user_name.setText(result.getName());
        // Rebound on every call so that a recycled row reports its current position to the
        // callback.
        viewHodler.tv_my_eveluate_delete_eveluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteEveluateListener(position, v);
                }
            }

        });
        return convertView;
    }

    class ViewHodler {
        RoundImageView ci_my_eveluate_user_pic;   //用户头像
        TextView tv_my_eveluate_user_name;  //用户名
        StarBar rb_my_eveluate_star;  //评分
        TextView tv_my_eveluate_content;   //内容
        TextView tv_my_eveluate_time;  //时间
        TextView tv_my_eveluate_delete_eveluate;  //删除
    }
}
