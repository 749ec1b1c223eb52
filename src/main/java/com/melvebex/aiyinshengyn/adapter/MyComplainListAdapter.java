/*
 * Binds a list of complaint records to ListView rows, filling in the title, text, creation time
 * and a status label. A revoke button is shown only for records in state "1". The caller supplies
 * the data through setList and a revocationComplain callback through the constructor. The adapter
 * never changes the list itself, so the caller must refresh the view after swapping it. A click on
 * a row's revoke button reports that row's position and the clicked view to the callback, which
 * decides what revoking means.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.ListItemBean;

import java.util.List;

/**
 * 我的投诉列表适配器
 */
public class MyComplainListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ListItemBean> list;

    /**
     * Implemented by the hosting screen to react to the revoke button: position is the adapter
     * index of the row and view is the clicked button.
     */
    public interface revocationComplain {
        void revocationComplainListener(int position, View view);
    }

    /**
     * May stay null, in which case revoke clicks do nothing.
     */
    private revocationComplain listener = null;

    public MyComplainListAdapter(Context context, revocationComplain revocationComplain) {
        this.mContext = context;
        this.listener = revocationComplain;
    }

    public List<ListItemBean> getList() {
        return list;
    }

    /**
     * Replaces the reference only and does not call notifyDataSetChanged, so the caller does that.
     * It must be set before the list view asks for getCount, which reads list.size() directly.
     */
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
        // Row ids are simply positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new rows inflate the layout and look up the five text views; recycled rows reuse
        // the holder stored in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_my_complain, null);
            viewHolder.tv_my_complain_list_content = (TextView) convertView.findViewById(R.id.tv_my_complain_list_content);
            viewHolder.tv_my_complain_list_status = (TextView) convertView.findViewById(R.id.tv_my_complain_list_status);
            viewHolder.tv_my_complain_list_time = (TextView) convertView.findViewById(R.id.tv_my_complain_list_time);
            viewHolder.tv_my_complain_list_title = (TextView) convertView.findViewById(R.id.tv_my_complain_list_title);
            viewHolder.tv_my_complain_list_revocation = (TextView) convertView.findViewById(R.id.tv_complain_list_revocation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ListItemBean result = list.get(position);
        viewHolder.tv_my_complain_list_content.setText(result.getText());
        viewHolder.tv_my_complain_list_time.setText("投诉时间:" + result.getCreatetime());
        viewHolder.tv_my_complain_list_title.setText(result.getTitle());
        // The state string chooses the label. "1" through "5" each have their own label, and only
        // "1" makes the revoke button visible. Any other value shows the view-details label.
        if ("1".equals(result.getState())) {
            viewHolder.tv_my_complain_list_status.setText("未受理");
            viewHolder.tv_my_complain_list_revocation.setVisibility(View.VISIBLE);
            // A new listener is set on every bind so that a recycled row reports its current
            // position, not the one it was first built for.
            viewHolder.tv_my_complain_list_revocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.revocationComplainListener(position, v);
                    }
                }
            });
        } else if ("2".equals(result.getState())) {
            viewHolder.tv_my_complain_list_status.setText("已答复");
            viewHolder.tv_my_complain_list_revocation.setVisibility(View.GONE);
        } else if ("3".equals(result.getState())) {
            viewHolder.tv_my_complain_list_status.setText("已完成");
            viewHolder.tv_my_complain_list_revocation.setVisibility(View.GONE);
        } else if ("4".equals(result.getState())) {
            viewHolder.tv_my_complain_list_status.setText("已撤销");
            viewHolder.tv_my_complain_list_revocation.setVisibility(View.GONE);
        } else if ("5".equals(result.getState())) {
            viewHolder.tv_my_complain_list_status.setText("已申诉");
            viewHolder.tv_my_complain_list_revocation.setVisibility(View.GONE);
        } else {
            viewHolder.tv_my_complain_list_status.setText("查看详情");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_my_complain_list_title;  //标题：title
        TextView tv_my_complain_list_content;  //内容：text
        TextView tv_my_complain_list_time;  //时间：createtime
        TextView tv_my_complain_list_status;  //状态
        TextView tv_my_complain_list_revocation;  //撤销
    }
}
