/*
 * Renders each option string of a question as a row and colours its background to show which
 * options are chosen. Callers set assList and then either call setSelectAss for live selection, or
 * set answerList, number and type to show a stored answer. getView picks the mode by checking
 * whether selectAss is null.
 */
package com.melvebex.aiyinshengyn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;

import java.util.List;

/**
 * Lists the options of one question. With selectAss set, it highlights the positions the user has
 * chosen. Without it, it marks the options that match the stored answer at index number.
 */
public class QuestionContentAdatper extends BaseAdapter {
    private Context mContext;
    /**
     * assList holds the option texts, one per row. answerList holds stored answers, read at index
     * number.
     */
    private List<String> assList, answerList;
    private List<Integer> selectAss;
    /**
     * Question type code. "2" turns on matching of answers joined by "&&".
     */
    private String type;
    /**
     * Index into answerList of the answer that belongs to this question.
     */
    private int number;

    public QuestionContentAdatper(Context context) {
        this.mContext = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public List<String> getAssList() {
        return assList;
    }

    public void setAssList(List<String> assList) {
        this.assList = assList;
    }

    public List<Integer> getSelectAss() {
        return selectAss;
    }

    /**
     * Passing null switches getView to stored-answer mode.
     */
    public void setSelectAss(List<Integer> selectAss) {
        this.selectAss = selectAss;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    @Override
    public int getCount() {
        // assList must be set before the adapter is attached, since its size is the row count.
        return assList.size();
    }

    @Override
    public Object getItem(int position) {
        return assList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHOlder;
        // New rows inflate the option layout once and keep the text view in the tag for reuse.
        if (convertView == null) {
            viewHOlder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_question_ass_layout, null);
            viewHOlder.tv_ass = (TextView) convertView.findViewById(R.id.tv_question_ass);
            convertView.setTag(viewHOlder);
        } else {
            viewHOlder = (ViewHolder) convertView.getTag();
        }
        // Selection mode: positions contained in selectAss get the selected background.
        if (selectAss != null) {
            if (selectAss.contains(position)) {
                viewHOlder.tv_ass.setBackgroundColor(mContext.getResources().getColor(R.color.select_text_color));
            } else {
                viewHOlder.tv_ass.setBackgroundColor(mContext.getResources().getColor(R.color.calendar_color_gray));
                viewHOlder.tv_ass.setTextColor(mContext.getResources().getColor(R.color.qiestion_ass_text_no));
            }
        } else {
            // The background is reset first because a recycled row may still carry another
            // option's highlight.
            viewHOlder.tv_ass.setBackgroundColor(mContext.getResources().getColor(R.color.calendar_color_gray));
            // If number is past the end of answerList, no option is marked.
            if (answerList.size() > number) {
                if(assList.get(position).equals(answerList.get(number))){
                    viewHOlder.tv_ass.setBackgroundColor(mContext.getResources().getColor(R.color.select_text_color));
                }
                // For type "2", both strings are split on the literal "&&", and the row is
                // highlighted when any part matches. For example, answer "A&&C" and option "C"
                // give parts [A, C] and [C], so "C" is highlighted and "B" is not.
                if(type.equals("2")){
                    String[] answerParts =  answerList.get(number).split("[&][&]");
                    String[] optionParts = assList.get(position).split("[&][&]");
                    for(int i=0;i<optionParts.length;i++){
                        for(int j=0;j<answerParts.length;j++){
                            if(optionParts[i].equals(answerParts[j])){
                                viewHOlder.tv_ass.setBackgroundColor(mContext.getResources().getColor(R.color.select_text_color));
                            }
                        }
                    }
                }
            }
        }
        // The text is set last in both modes, so a recycled row always shows its own option.
        viewHOlder.tv_ass.setText(assList.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_ass;
    }
}
