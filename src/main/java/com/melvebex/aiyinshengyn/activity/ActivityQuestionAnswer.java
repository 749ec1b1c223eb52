/*
 * Lets a student answer a questionnaire one question at a time, then submits all the answers.
 * volley() fetches the question array. Its response, and each move forward or back, calls
 * refreshUI(), which reads the question at index number, rebuilds the option list and adapter, and
 * decides whether the text box shows. OnViewClick writes the current choice or typed text into
 * answerList at that same index before moving, so revisiting a question overwrites its answer
 * rather than appending one. On the last question submitAnswer() posts everything and opens the
 * completion page; the result that page returns makes this screen finish too.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.QuestionContentAdatper;
import com.melvebex.aiyinshengyn.bean.QuestionContentBean;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷答案
 *
 */
public class ActivityQuestionAnswer extends BaseActivity {

    // 标题
    private TextView tv_question_answer_title;
    // 下一题按钮
    private TextView tv_question_answer_next;
    // 上一题按钮
    private TextView tv_question_answer_pre;
    // 用户填写答案
    private EditText et_question_answer_ass;
    // 题的选项
    private NoScrollListView nl_question_answer_ass;
    // 题的内容数据
    private List<QuestionContentBean.QuestionContentResult> contentList;
    private QuestionContentBean.QuestionContentResult contentResult;
    // 题的选项适配器
    private QuestionContentAdatper adapter;
    /**
     * Positions in the option list the user has ticked. A single-choice question keeps at most
     * one, a multiple-choice question any number, and fill-in types none.
     */
    private List<Integer> selectAss = new ArrayList<Integer>();
    // 问卷的题型, 1单选, 2多选, 3和4填空
    private String type;
    // 题序号
    private int questionNumber = 0;
    // 是否完成答题
    private boolean isAccomplishAnswer = false;
    /**
     * Option texts of the question on screen, filled by refreshUI from the '||'-separated options
     * string. It must be cleared before each refresh, because refreshUI appends to it and old
     * options would pile up.
     */
    private List<String> assList = new ArrayList<String>();
    /**
     * One stored answer per question, indexed like jsonArray. Entry i exists only once question i
     * has been answered, and it is replaced on later visits.
     */
    private List<String> answerList = new ArrayList<String>();
    /**
     * Zero-based index of the question on screen, used both in jsonArray and in answerList.
     */
    private int number;
    /**
     * True when the current question's last option was the '请填写' marker. The text box is then
     * offered next to the options, and typed text can join or replace the choice.
     */
    private Boolean selectAndWrite;
    private String text;
    private String questionlistid;
    /**
     * Question array taken from the server's result field; null until the first fetch succeeds.
     */
    private JSONArray jsonArray;

    @Override
    public int getLayout() {
        return R.layout.activity_question_answer;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();

    }

    @Override
    public void OnViewClick(View v) {
        // Read once, so that the answered check and the recording below see the same text.
        text = et_question_answer_ass.getText().toString();
        switch (v.getId()) {
            // 下一题
            case R.id.tv_question_answer_next:
                // An answer counts as given when at least one option is selected or the text box
                // holds text.
                if (selectAss != null && (selectAss.size() > 0 || !TextUtils.isEmpty(text))) {
                    if (type.equals("3") || type.equals("4")) {
                        // answerList.size() equal to number means this question was never
                        // answered, so the answer is appended; otherwise the earlier answer at the
                        // same index is replaced. Appending only in that case keeps list positions
                        // equal to question indices.
                        if (answerList.size() == number) {
                            answerList.add(et_question_answer_ass.getText() + "");
                        } else {
                            answerList.set(number, et_question_answer_ass.getText() + "");
                        }
                    }
                    // Single choice: typed text wins when the question allows writing and the box
                    // is not empty; otherwise the text of the one selected option is stored.
                    if (type.equals("1")) {
                        if (answerList.size() == number) {
                            if (selectAndWrite) {
                                if (et_question_answer_ass.getText().length() > 0) {
                                    answerList.add(et_question_answer_ass.getText() + "");
                                } else {
                                    answerList.add(assList.get(selectAss.get(0)) + "");
                                }
                            } else {
                                answerList.add(assList.get(selectAss.get(0)) + "");
                            }
                        } else {
                            if (selectAndWrite) {
                                if (et_question_answer_ass.getText().length() > 0) {
                                    answerList.set(number, et_question_answer_ass.getText() + "");
                                } else {
                                    answerList.set(number, assList.get(selectAss.get(0)) + "");
                                }
                            } else {
                                answerList.set(number, assList.get(selectAss.get(0)) + "");
                            }
                        }
                    }
                    // Multiple choice: the selected option texts are joined with '&&', and typed
                    // text goes last when writing is allowed. For options A, B, C with positions 0
                    // and 2 selected and D typed, the stored answer is 'A&&C&&D'.
                    if (type.equals("2")) {
                        List<String> temp = new ArrayList<String>();
                        for (int i = 0; i < selectAss.size(); i++) {
                            temp.add(assList.get(selectAss.get(i)) + "");
                        }
                        if (answerList.size() == number) {
                            if (selectAndWrite) {
                                if (et_question_answer_ass.getText().length() > 0) {
                                    temp.add(et_question_answer_ass.getText() + "");
                                    answerList.add(listToString(temp, "&&"));
                                } else {
                                    answerList.add(listToString(temp, "&&"));
                                }
                            } else {
                                answerList.add(listToString(temp, "&&"));
                            }
                        } else {
                            if (selectAndWrite) {
                                if (et_question_answer_ass.getText().length() > 0) {
                                    temp.add(et_question_answer_ass.getText() + "");
                                    answerList.set(number, listToString(temp, "&&"));
                                } else {
                                    answerList.set(number, listToString(temp, "&&"));
                                }
                            } else {
                                answerList.set(number, listToString(temp, "&&"));
                            }
                        }

                    }
                    // On the last question the answer just recorded completes answerList and
                    // everything is sent. Otherwise the per-question state is reset before moving
                    // on, because refreshUI appends options to assList and would mix in the
                    // previous question's options.
                    if (number == jsonArray.length() - 1) {
                        submitAnswer();//提交答案
                    } else {
                        selectAss.clear();
                        assList.clear();
                        et_question_answer_ass.setText("");
                        number++;
                        refreshUI();
                    }

                } else { // 未选择答案或者填写答案

                    // Nothing is chosen now, but an answer was stored earlier, as after returning
                    // with the previous button: advance and keep the stored answer unchanged.
                    if (answerList.size() > number) {// 没有选择,有答案的可以直接下一题
                        selectAss.clear();
                        assList.clear();
                        number++;
                        refreshUI();

                    } else {// 还未选择,也无答案,不允许下一题
                        ShowToast("请选择答案或者填写答案");
                    }

                }
                break;
            // 上一题
            case R.id.tv_question_answer_pre:
                // The first question has no previous one. The reset mirrors the forward path, so
                // the earlier question is rebuilt from answerList.
                if (number > 0) {
                    selectAss.clear();
                    assList.clear();
                    et_question_answer_ass.setText("");
                    number--;
                    refreshUI();

                }
                break;
            default:
                break;
        }
    }

    /**
     * List 转 String, 以 symbol 连接
     */
    public static String listToString(List<String> list, String symbol) {
        // Puts symbol only between items, so ['A','B'] with '&&' gives 'A&&B'. A single item comes
        // back alone, and a null or empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + symbol);
                } else {

                    sb.append(list.get(i));

                }
            }
        }
        return sb.toString();
    }


    /**
     * 初始化
     */
    private void initView() {
        setTitle("调查问卷");
        // Starts at the first question with no write-in option, until refreshUI reads the real
        // question.
        number = 0;
        selectAndWrite = false;
        questionlistid = getIntent().getStringExtra("questionlistid");
        tv_question_answer_title = (TextView) findViewById(R.id.tv_question_answer_title);
        tv_question_answer_next = (TextView) findViewById(R.id.tv_question_answer_next);
        tv_question_answer_pre = (TextView) findViewById(R.id.tv_question_answer_pre);
        et_question_answer_ass = (EditText) findViewById(R.id.et_question_answer_ass);
        nl_question_answer_ass = (NoScrollListView) findViewById(R.id.nl_question_answer_ass);
        setLeftImageBack();
        requestQuestionContent();
        setViewClick(R.id.tv_question_answer_next);
        setViewClick(R.id.tv_question_answer_pre);
        // The questions arrive asynchronously; until the response is handled, jsonArray stays null
        // and type is unset.
        volley();

        /**
         * 选择答案
         */
        nl_question_answer_ass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking an option discards typed text, except on a multiple-choice question that
                // allows writing, where the typed text is kept as an extra answer.
                String textStr = et_question_answer_ass.getText().toString();
                // 有过填写答案
                if (!TextUtils.isEmpty(textStr)) {
                    // 多选且可填写时保留填写内容
                    if (type.equals("2")) {
                        if (!selectAndWrite) {
                            et_question_answer_ass.setText(null);
                            et_question_answer_ass.setHint("请填写答案");
                        }
                    } else {
                        et_question_answer_ass.setText(null);
                        et_question_answer_ass.setHint("请填写答案");
                    }
                }
                // Tapping a selected option deselects it. indexOf is used because remove(int)
                // would treat the position as a list index rather than as the element.
                if (selectAss.contains(position)) {
                    selectAss.remove(selectAss.indexOf(position));
                    adapter.setSelectAss(selectAss);
                    adapter.notifyDataSetChanged();
                } else {
                    // Single choice replaces any previous selection and multiple choice adds to
                    // it; fill-in types ignore taps. The adapter gets the list and is redrawn so
                    // its ticks match selectAss.
                    if ("1".equals(type)) {
                        // 单选先清除其它选项
                        selectAss.clear();
                        selectAss.add(position);
                        adapter.setSelectAss(selectAss);
                        adapter.notifyDataSetChanged();
                    } else if ("2".equals(type)) {

                        selectAss.add(position);
                        adapter.setSelectAss(selectAss);
                        adapter.notifyDataSetChanged();
                    }

                }

            }
        });
        et_question_answer_ass.addTextChangedListener(textWatcher);
    }

    private void requestQuestionContent() {
    }


    private void volley() {
        // Posts the student id and the questionnaire id and expects JSON whose result field holds
        // the question array, each item with type, matter_title and options. On success the
        // question at the current index, initially the first, is shown.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://app.survey-portal.example/appManager/questionnaireController/selectAnswerByIdAndStuId.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("----------VolleyYes", s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // result is read as a string and then parsed again as an array.
                            jsonArray = new JSONArray(json.getString("result"));
                            Log.i("----------VolleyYes", s);
                            refreshUI();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));
                // Only a toast is shown; no retry is made, and jsonArray keeps its previous value.
                ShowToast("网络连接失败");


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("student_id", getCurrentUserId());
                map.put("id", questionlistid);
                return map;
            }
        };
        MyApplication.getHttpQueue().add(stringRequest);

    }

    /**
     * 刷新状态
     */
    private void refreshUI() {
        try {
            // Rebuilds the whole question view for index number from jsonArray; callers clear
            // assList and selectAss first. A missing key throws JSONException, which is only
            // printed and leaves the rest of the view as it was.
            JSONObject object = jsonArray.getJSONObject(number);
            type = object.getString("type");
            if (number == 0) {
                tv_question_answer_pre.setVisibility(View.GONE);
            } else {
                tv_question_answer_pre.setVisibility(View.VISIBLE);
            }

            // The last index turns the next button into submit, matching the check in OnViewClick
            // that submits there.
            if (number == jsonArray.length() - 1) {
                tv_question_answer_next.setText("提交");
            } else {
                tv_question_answer_next.setText("下一题");
            }

            // Types 1 and 2 show the option list and hide the text box; every other type shows the
            // text box only. Titles are numbered from 1, so index 0 shows '1.'.
            if (object.getString("type").equals("1")) {
                tv_question_answer_title.setText(number + 1 + "." + object.get("matter_title") + "(单选)");
                et_question_answer_ass.setVisibility(View.GONE);
                nl_question_answer_ass.setVisibility(View.VISIBLE);
            } else if (object.getString("type").equals("2")) {
                tv_question_answer_title.setText(number + 1 + "." + (object.get("matter_title") + "(多选)"));
                et_question_answer_ass.setVisibility(View.GONE);
                nl_question_answer_ass.setVisibility(View.VISIBLE);
            } else {
                tv_question_answer_title.setText(number + 1 + "." + (object.get("matter_title")));
                et_question_answer_ass.setVisibility(View.VISIBLE);
                nl_question_answer_ass.setVisibility(View.GONE);
            }
            // The regex matches a literal '||', the separator between options. A string with no
            // separator yields one option.
            String[] options = object.getString("options").split("[|][|]");
            for (int i = 0; i < options.length; i++) {
                assList.add(options[i]);
            }
            if (assList != null && assList.size() > 0) {
                // Every call ends with a new adapter. The replacing branch also refills fill-in
                // text for types 3 and 4.
                if (adapter == null) {
                    adapter = new QuestionContentAdatper(mContext);
                    // A trailing '请填写' option is a marker, not a choice: it is dropped from the
                    // list and reveals the text box instead. A stored answer that matches none of
                    // the remaining options must have been typed, so it is put back into the box.
                    if (assList.get(assList.size() - 1).equals("请填写")) {
                        assList.remove(assList.size() - 1);
                        et_question_answer_ass.setVisibility(View.VISIBLE);
                        adapter.setAssList(assList);
                        selectAndWrite = true;
                        if (answerList.size() > number) {
                            if (!assList.contains(answerList.get(number))) {
                                et_question_answer_ass.setText(answerList.get(number));
                            }
                        }
                    } else {
                        adapter.setAssList(assList);
                        selectAndWrite = false;
                    }
                    adapter.setAnswerList(answerList);
                    adapter.setNumber(number);
                    adapter.setType(type);
                    nl_question_answer_ass.setAdapter(adapter);
                } else {
                    adapter = null;
                    adapter = new QuestionContentAdatper(mContext);
                    if (assList.get(assList.size() - 1).equals("请填写")) {
                        assList.remove(assList.size() - 1);
                        et_question_answer_ass.setVisibility(View.VISIBLE);
                        adapter.setAssList(assList);
                        selectAndWrite = true;
                        if (answerList.size() > number) {
                            if (!assList.contains(answerList.get(number))) {
                                et_question_answer_ass.setText(answerList.get(number));
                            }
                        }
                    } else {
                        adapter.setAssList(assList);
                        selectAndWrite = false;
                    }
                    adapter.setAnswerList(answerList);
                    adapter.setNumber(number);
                    adapter.setType(type);
                    nl_question_answer_ass.setAdapter(adapter);
                    // 填空备注
                    if (type.equals("3") || type.equals("4")) {
                        if (answerList.size() > number) {
                            et_question_answer_ass.setText(answerList.get(number));
                        } else {

                            et_question_answer_ass.setHint("请输入答案");

                        }
                    }

                }
            } else {
                // A question with no options leaves the list without an adapter.
                adapter = null;
                nl_question_answer_ass.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponsed(Request req) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the completion page started by submitAnswer, which returns 4 when its
        // back icon is pressed. This screen then passes the intent on with code 3 and closes, so
        // the user goes back past the finished questionnaire.
        if (requestCode == 3 && resultCode == 4) {
            //从下一个页面返回的值
            if (data != null) {
                data.getStringExtra("back");
                setResult(3, data);
                finish();
            }
        }

    }

    /**
     * Keeps a single-choice answer either selected or typed: as soon as the text changes, any
     * ticked option is cleared. Multiple-choice selections are left alone.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 单选时输入文字则清除已选选项
            if (selectAss != null) {
                if (selectAss.size() > 0 && type.equals("1")) {
                    selectAss.clear();
                    adapter.setSelectAss(selectAss);
                    adapter.notifyDataSetChanged();
                }
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private void submitAnswer() {
        // Sends all answers as one field. Question answers are joined with '||', and
        // multiple-choice answers are already joined inside with '&&', so 'A', 'B&&C' and 'hi'
        // travel as 'A||B&&C||hi'.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://app.survey-portal.example/appManager/questionnaireController/addQuestionnaireAnswer.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("----------VolleyYes", s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // Code '1000' counts as success and opens the completion page for a
                            // result with request code 3, handled in onActivityResult. Any other
                            // code shows the server's msg.
                            if (json.getString("code").equals("1000")) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, ActivityQuestionokInfo.class);
                                intent.putExtra("questionlistid", questionlistid);
                                startActivityForResult(intent, 3);
                            } else {
                                ShowToast(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged; the user stays on the last question and can press
                // submit again.
                Log.i("----------VolleyNo", String.valueOf(volleyError.getLocalizedMessage()));


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("questionnaire_id", questionlistid);
                map.put("student_id", getCurrentUserId());
                map.put("answer", listToString(answerList, "||"));
                return map;
            }
        };
        MyApplication.getHttpQueue().add(stringRequest);

    }
}
