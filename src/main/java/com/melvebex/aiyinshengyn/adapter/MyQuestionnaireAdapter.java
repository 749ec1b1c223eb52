/*
 * Shows the user's questionnaires as rows with a title, a publish time and a status label taken
 * from the statu code. The caller supplies the data through setList and then refreshes the list.
 * There is no callback or click handling, so the adapter only formats what it is given.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.MyQuestionnaireBean;

import java.util.List;

/**
 * 我的问卷列表适配器
 */
public class MyQuestionnaireAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyQuestionnaireBean.MyQuestionnaireData> list;

    public MyQuestionnaireAdapter(Context context) {
        this.mContext = context;


    }

    public List<MyQuestionnaireBean.MyQuestionnaireData> getList() {
        return list;
    }

    /**
     * Stores the reference only. It must be set before the list view calls getCount, which reads
     * list.size().
     */
    public void setList(List<MyQuestionnaireBean.MyQuestionnaireData> list) {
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
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows inflate the layout and cache the three text views in a holder; recycled rows
        // read it back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_my_questionnaire_layout, null);
            viewHolder.tv_my_questionnaire_list_status = (TextView) convertView.findViewById(R.id.tv_my_questionnaire_list_status);
            viewHolder.tv_my_questionnaire_list_time = (TextView) convertView.findViewById(R.id.tv_my_questionnaire_list_time);
            viewHolder.tv_my_questionnaire_list_title = (TextView) convertView.findViewById(R.id.tv_my_questionnaire_list_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyQuestionnaireBean.MyQuestionnaireData item = list.get(position);
        // An empty or null update time shows a fixed placeholder after the publish-time prefix
        // instead of a blank.
        if (!TextUtils.isEmpty(item.getUpdatetime())) {
            viewHolder.tv_my_questionnaire_list_time.setText("发布时间:" + item.getUpdatetime());
        }else{
            viewHolder.tv_my_questionnaire_list_time.setText("发布时间:无");
        }
        viewHolder.tv_my_questionnaire_list_title.setText(item.getTitle());
        // Status codes map to labels: "2" is unfinished, "1" finished, "4" ended and "3" not
        // started. Any other code sets no text on the status view.
        if ("2".equals(item.getStatu())) {
            viewHolder.tv_my_questionnaire_list_status.setText("未完成");
        } else if ("1".equals(item.getStatu())) {
            viewHolder.tv_my_questionnaire_list_status.setText("已完成");
        } else if ("4".equals(item.getStatu())) {
            viewHolder.tv_my_questionnaire_list_status.setText("已结束");
        } else if ("3".equals(item.getStatu())) {
            viewHolder.tv_my_questionnaire_list_status.setText("未开始");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_my_questionnaire_list_title;  //标题：title
        TextView tv_my_questionnaire_list_time;  //发布时间：updatetime
        TextView tv_my_questionnaire_list_status;  //状态

    }
}
