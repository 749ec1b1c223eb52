/*
 * Displays questionnaire rows read directly from JSONObject entries: title, start-to-end time
 * range, creator, an answered flag and a progress status, each with a fixed background colour. The
 * caller sets the list through setList. getView reads the fields by key and maps code strings to
 * labels.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷列表适配器
 */
public class QuestionListAdapter extends BaseAdapter {
    private Context mContext;
    private List<JSONObject> list;

    public QuestionListAdapter(Context context) {
        this.mContext = context;


    }

    public List<JSONObject> getList() {
        return list;
    }

    /**
     * Stores the reference only. Set it before attaching the adapter, since getCount reads
     * list.size().
     */
    public void setList(List<JSONObject> list) {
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
        ViewHolder viewHolder;
        // New rows inflate the layout and cache the five text views; recycled rows read them back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.question_list_item_layout, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.view_title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.statu = (TextView) convertView.findViewById(R.id.status);
            viewHolder.create = (TextView) convertView.findViewById(R.id.createuser);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads the keys title, starttime1, endtime1, createuser, state and status. getString
        // throws JSONException on a missing key, and the catch below only logs it, so views after
        // the failing key keep their old content.
        JSONObject object = list.get(position);
        try {
            viewHolder.view_title.setText(object.getString("title"));
            // Start and end are joined around a separator, so "a" and "b" show as "a 至 b".
            viewHolder.time.setText(object.getString("starttime1") + " 至 "
                    + object.getString("endtime1"));
            viewHolder.create.setText(object.getString("createuser"));
            // state "1" means unanswered. Any other value, including an empty string, is shown as
            // answered in green.
            if (object.getString("state").equals("1")) {
                viewHolder.state.setText("未答");
                viewHolder.state.setBackgroundColor(Color.parseColor("#d1cc93"));
            } else {
                viewHolder.state.setText("已答");
                viewHolder.state.setBackgroundColor(Color.parseColor("#49ce7f"));
            }
            // status "1", "2" and "3" share one colour and differ only in label. Other values
            // leave the label as it was.
            if (object.getString("status").equals("1")) {
                viewHolder.statu.setText("未开始");
                viewHolder.statu.setBackgroundColor(Color.parseColor("#d1cc93"));
            } else if (object.getString("status").equals("2")) {
                viewHolder.statu.setText("进行中");
                viewHolder.statu.setBackgroundColor(Color.parseColor("#d1cc93"));
            } else if (object.getString("status").equals("3")) {
                viewHolder.statu.setText("已结束");
                viewHolder.statu.setBackgroundColor(Color.parseColor("#d1cc93"));
            }
            // The creator label gets the same blue background whenever parsing reaches this line.
            viewHolder.create.setBackgroundColor(Color.parseColor("#93a7d1"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView view_title; //名称
        TextView time;       //时间
        TextView statu;      //状态，如：进行中、已结束
        TextView state;     //是否已完成，如：已答 未答
        TextView create;     //创建人
    }
}
