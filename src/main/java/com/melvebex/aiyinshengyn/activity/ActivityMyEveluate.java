/*
 * Lists the user's evaluations under four tabs in a radio group, each tab sending its own type
 * string from "1" to "4" with a paged list request. Pull-to-refresh reloads page 1 and a footer
 * pull appends the next page. Rows can be deleted through an adapter callback, which leads to a
 * DELETEEVELUATE request and then a reload of page 1. The page, isLoadMore and type fields are
 * shared state: the tab listener, the pull callbacks and onResume set them, requestData sends
 * them, and the response handlers read isLoadMore. The adapter is set to null whenever a refresh
 * yields nothing, and it is rebuilt on the next non-empty page.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.view.pullview.AbPullToRefreshView;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.MyEveluateAdapter;
import com.melvebex.aiyinshengyn.bean.MyAssessListBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyEveluate extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    private RadioGroup rg_evelaute_navigation_bar;
    private RadioButton rb_my_eveluate_mess;
    private RadioButton rb_my_eveluate_teaching;
    private RadioButton rb_my_eveluate_store;
    private RadioButton rb_my_eveluate_counsellor;
    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView listView;
    private int page = 1;
    //默认是请求加载
    private boolean isLoadMore = false;
    /**
     * Passed to the adapter through setList as the same instance, so changing it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<MyAssessListBean.MyAssessList> allData = new ArrayList<MyAssessListBean.MyAssessList>();
    /**
     * Starts as "1", the value the teaching tab sets, so the first load asks for that type until
     * another tab is chosen.
     */
    private String type = "1";
    private MyEveluateAdapter adapter;
    /**
     * Built in initView and handed to each new MyEveluateAdapter, which calls it with a row
     * position.
     */
    private MyEveluateAdapter.DeleteEveluate deleteEveluate;


    @Override
    public int getLayout() {
        return R.layout.activity_my_eveluate_layout;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setLeftImageBack();
        setTitle("我的评价");
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_my_eveluate_list);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_my_eveluate_list);
        rb_my_eveluate_mess = (RadioButton) findViewById(R.id.rb_my_eveluate_mess);
        rb_my_eveluate_teaching = (RadioButton) findViewById(R.id.rb_my_eveluate_teaching);
        rb_my_eveluate_counsellor = (RadioButton) findViewById(R.id.rb_my_eveluate_counsellor);
        rb_my_eveluate_store = (RadioButton) findViewById(R.id.rb_my_eveluate_store);
        rg_evelaute_navigation_bar = (RadioGroup) findViewById(R.id.rg_evelaute_navigation_bar);
        deleteEveluate = new MyEveluateAdapter.DeleteEveluate() {
            @Override
            public void deleteEveluateListener(int position, View v) {
                // This call resolves to the private deleteEveluate method, not the field of the
                // same name, because of its two arguments. The row's own type and id are sent,
                // taken from allData at that position. The dialog is closed by disMissDialog in
                // onResponsed.
                deleteEveluate(allData.get(position).getType(), allData.get(position).getId());
                showProgressDialog();
            }
        };

        rg_evelaute_navigation_bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab first resets all four buttons with clearColor, then highlights itself
                // and reloads its own type from the first page. The teaching and mess tabs use
                // drawables, while the other two use a solid color.
                page = 1;
                isLoadMore = false;
                switch (checkedId) {
                    case R.id.rb_my_eveluate_teaching:
                        clearColor();
                        rb_my_eveluate_teaching.setTextColor(mContext.getResources().getColor(R.color.calendar_color_white));
                        rb_my_eveluate_teaching.setBackgroundResource(R.drawable.eveluate_left);
                        type = "1";
                        requestData();
                        showProgressDialog();
                        break;
                    case R.id.rb_my_eveluate_counsellor:
                        clearColor();
                        rb_my_eveluate_counsellor.setTextColor(mContext.getResources().getColor(R.color.calendar_color_white));
                        rb_my_eveluate_counsellor.setBackgroundColor(mContext.getResources().getColor(R.color.title_bg_color));
                        type = "2";
                        requestData();
                        showProgressDialog();
                        break;
                    case R.id.rb_my_eveluate_store:
                        clearColor();
                        rb_my_eveluate_store.setTextColor(mContext.getResources().getColor(R.color.calendar_color_white));
                        rb_my_eveluate_store.setBackgroundColor(mContext.getResources().getColor(R.color.title_bg_color));
                        type = "3";
                        requestData();
                        showProgressDialog();
                        break;
                    case R.id.rb_my_eveluate_mess:
                        clearColor();
                        rb_my_eveluate_mess.setTextColor(mContext.getResources().getColor(R.color.calendar_color_white));
                        rb_my_eveluate_mess.setBackgroundResource(R.drawable.eveluate_right);
                        type = "4";
                        requestData();
                        showProgressDialog();
                        break;
                }
            }
        });

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 for whatever type is current, so coming back to the screen keeps the
        // selected tab's data.
        page = 1;
        isLoadMore = false;
        requestData();
        showProgressDialog();
    }

    @Override
    public void onResponsedError(Request req) {
        super.onResponsedError(req);
        // A failed refresh clears the list by detaching the adapter, while a failed load-more
        // keeps the rows already shown and takes its page back. Both indicators are finished
        // because either one may be running.
        if (!isLoadMore) {
            adapter = null;
            listView.setAdapter(adapter);
        } else if (ApiType.MYASSESSLIST.equals(req.getApi())) {
            // For example, a footer pull that moves page from 2 to 3 and then fails sets page back
            // to 2.
            page = page - 1;
        }
        mAbPullToRefreshView.onFooterLoadFinish();
        mAbPullToRefreshView.onHeaderRefreshFinish();
    }

    @Override
    public void onResponsed(Request req) {
        disMissDialog();
        if (ApiType.MYASSESSLIST.equals(req.getApi())) {
            MyAssessListBean result = (MyAssessListBean) req.getData();
            List<MyAssessListBean.MyAssessList> data = result.getResult();
            // For a non-empty page, load-more appends and refresh replaces. For an empty page,
            // load-more keeps the rows, takes its page back and shows a toast, while refresh drops
            // the adapter so the list shows nothing.
            if (data != null && data.size() > 0) {
                if (isLoadMore) {
                    mAbPullToRefreshView.onFooterLoadFinish();
                    // Appends to the rows already shown, while the refresh branch clears them
                    // first.
                    allData.addAll(data);
                } else {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    allData.clear();
                    allData.addAll(data);
                }
                // The adapter is null on the first load and after any empty or failed refresh. In
                // that case a new adapter is built and attached, which is how the list reappears.
                if (adapter == null) {
                    adapter = new MyEveluateAdapter(mContext, deleteEveluate);
                    adapter.setList(allData);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setList(allData);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (isLoadMore) {
                    mAbPullToRefreshView.onFooterLoadFinish();
                    // For example, page 2 is shown and a footer pull asks for 3. If page 3 is
                    // empty, page returns to 2 and the next pull tries 3 again.
                    page = page - 1;
                    ShowToast("没有更多数据了");
                } else {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    ShowToast("暂无数据");
                    adapter = null;
                    listView.setAdapter(adapter);
                }
            }
        } else if (ApiType.DELETEEVELUATE.equals(req.getApi())) {
            // After a delete, page 1 of the current type is requested again, and the response's
            // contents are not looked at. The progress dialog opened by the row callback has
            // already been closed by disMissDialog at the top.
            page = 1;
            isLoadMore = false;
            requestData();
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullToRefreshView) {
        page = 1;
        isLoadMore = false;
        requestData();
    }


    /**
     * Puts all four tabs back to the default text color on a white background. Each tab case calls
     * it before highlighting itself, so only one tab looks selected at a time.
     */
    public void clearColor() {
        rb_my_eveluate_counsellor.setTextColor(mContext.getResources().getColor(R.color.list_title_text_color));
        rb_my_eveluate_store.setTextColor(mContext.getResources().getColor(R.color.list_title_text_color));
        rb_my_eveluate_mess.setTextColor(mContext.getResources().getColor(R.color.list_title_text_color));
        rb_my_eveluate_teaching.setTextColor(mContext.getResources().getColor(R.color.list_title_text_color));

        rb_my_eveluate_store.setBackgroundColor(mContext.getResources().getColor(R.color.calendar_color_white));
        rb_my_eveluate_counsellor.setBackgroundColor(mContext.getResources().getColor(R.color.calendar_color_white));
        rb_my_eveluate_teaching.setBackgroundColor(mContext.getResources().getColor(R.color.calendar_color_white));
        rb_my_eveluate_mess.setBackgroundColor(mContext.getResources().getColor(R.color.calendar_color_white));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView pullToRefreshView) {
        // The page is raised before the request. onResponsedError or an empty response lowers it
        // again.
        isLoadMore = true;
        page = page + 1;
        requestData();
    }

    /**
     * type is sent with every page, so each tab pages on its own. A tab switch resets page to 1
     * before this runs.
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pagesize", ApiType.pageSize);
        params.put("userid", getCurrentUserId());
        params.put("token", getToken());
        params.put("type", type);
        execApi(ApiType.MYASSESSLIST, params);
    }


    /**
     * Sends only the row's type and id; no user id or token is added.
     */
    private void deleteEveluate(String type, String id) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", id);
        execApi(ApiType.DELETEEVELUATE, params);
    }
}
