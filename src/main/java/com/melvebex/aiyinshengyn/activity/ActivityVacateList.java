/*
 * Shows the current user's leave requests in a pull-to-refresh list, fetched a page at a time
 * through the MYLEAVELIST API, and lets the user revoke a request or open its detail screen. Every
 * fetch goes through requestData, which reads the shared page counter. The isLoadMore flag, set
 * before each call, tells onResponsed whether to append the returned rows to allData or replace
 * them. onResume, header pulls and a revocation response all reset to page 1, while a footer pull
 * advances one page and onResponsedError steps it back if that load fails.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.VacateAdapter;
import com.melvebex.aiyinshengyn.bean.MyLeaveBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假列表
 */
public class ActivityVacateList extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView listView;
    private VacateAdapter adapter;
    private TextView rightTextView;
    /**
     * 1-based page number sent with each list request; set back to 1 for a fresh load and
     * incremented before a footer load.
     */
    private int page = 1;
    /**
     * Set before requestData so onResponsed knows how to treat a MYLEAVELIST response: true
     * appends the rows, false replaces them.
     */
    private boolean isLoadMore = false;
    /**
     * Rows behind the list, indexed by the same position that the list click and the revocation
     * callback report.
     */
    private List<MyLeaveBean.MyLeaveResult> allData = new ArrayList<MyLeaveBean.MyLeaveResult>();
    /**
     * Handed to the adapter when it is first created, so it has to be assigned in initView before
     * any response arrives.
     */
    private VacateAdapter.revocationVacate revocationListener;

    @Override
    public int getLayout() {
        return R.layout.activity_vacate_list;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setLeftImageBack();
        setTitle("请假列表");
        setRightText("我要请假");
        rightTextView = (TextView) findViewById(R.id.tv_title_right_text);
        rightTextView.setTextSize(14);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_vacate_list);
        // The activity itself handles both pull directions, through onHeaderRefresh and
        // onFooterLoad.
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_vacate_list);

        setViewClick(R.id.tv_title_right_text);
        // Looks up the row's id in allData by the reported position and sends REVOCATIONVACATE;
        // the dialog shown here is dismissed in onResponsed, which also reloads page 1.
        revocationListener = new VacateAdapter.revocationVacate() {
            @Override
            public void revocationVacateListener(int position, View v) {
                revocationVacete(allData.get(position).getId());
                showProgressDialog("撤销中...");

            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ts = allData.get(position).getTrade_sn();
                System.out.println(ts);
                // A row whose trade_sn is empty gets a toast instead of the detail screen.
                if (ts.isEmpty()) {
                    ShowToast("没有信息");
                } else {
                    Intent intent = new Intent(mContext, ActivityVacateInfo.class);
                    // trade_sn, types and statu go to ActivityVacateInfo as extras.
                    intent.putExtra("trade_sn", allData.get(position).getTrade_sn());
                    intent.putExtra("types", allData.get(position).getTypes());
                    intent.putExtra("statu", allData.get(position).getStatu());
                    System.out.println(allData.get(position).getStatu() + String.valueOf(allData.get(position)));
                    startActivity(intent);
                    // allData is emptied once the detail screen starts; onResume loads page 1
                    // again when the user comes back, which refills it.
                    allData.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public void OnViewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_title_right_text: // 我要请假

                // Only when both isUser and getIsAuthen pass does the button open
                // ActivityComplainOrVacateMold with type 101; otherwise a no-permission toast is
                // shown.
                if (isUser() && getIsAuthen()) {
                    intent.setClass(mContext, ActivityComplainOrVacateMold.class);
                    intent.putExtra("type", 101);
                    startActivity(intent);
                } else {
                    ShowToast("没有权限");
                }

                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen restarts at page 1 in replace mode, so rows from earlier
        // footer pulls are dropped.
        page = 1;
        isLoadMore = false;
        requestData();
        showProgressDialog();
    }

    @Override
    public void onResponsed(Request req) {
        disMissDialog();
        if (ApiType.MYLEAVELIST.equals(req.getApi())) {
            MyLeaveBean result = (MyLeaveBean) req.getData();
            List<MyLeaveBean.MyLeaveResult> data = result.getResult();
            // Non-empty page: footer loads append and refreshes replace, so after two footer pulls
            // allData holds pages 1 to 3.
            if (data != null && data.size() > 0) {
                if (isLoadMore) {
                    mAbPullToRefreshView.onFooterLoadFinish();
                    allData.addAll(data);

                } else {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    allData.clear();
                    allData.addAll(data);

                }
                // The first non-empty result creates the adapter with revocationListener; later
                // results pass allData to it again and notify.
                if (adapter == null) {
                    adapter = new VacateAdapter(mContext, revocationListener);
                    adapter.setList(allData);
                    listView.setAdapter(adapter);

                } else {
                    adapter.setList(allData);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Empty or null result: in load-more mode it only ends the footer spinner and
                // reports no more data; on a refresh it also empties the list.
                if (isLoadMore) {
                    mAbPullToRefreshView.onFooterLoadFinish();
                    ShowToast("没有更多数据了");
                } else {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    allData.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ShowToast("暂无数据");
                }
            }
        } else if (ApiType.REVOCATIONVACATE.equals(req.getApi())) {
            // Any revocation response reloads page 1 so the list shows the new status. The server
            // message is always toasted, and a second success toast follows only when the code is
            // "1000".
            page = 1;
            isLoadMore = false;
            requestData();
            ResponseResult result = req.getData();
            String msg = result.getMsg();
            String code = result.getCode();
            ShowToast(msg);
            if ("1000".equals(code)) {
                ShowToast("撤销成功");
            }
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isLoadMore = false;
        page = 1;
        requestData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // page moves forward before the request; onResponsedError moves it back if the load fails.
        page++;
        isLoadMore = true;
        requestData();
    }

    private void requestData() {
        RequestParams params = new RequestParams();
        params.put("userid", getCurrentUserId());
        params.put("page", page);
        params.put("token", getToken());
        params.put("pagesize", ApiType.pageSize);
        execApi(ApiType.MYLEAVELIST, params);
    }

    @Override
    public void onResponsedError(Request req) {
        super.onResponsedError(req);
        // Only a failed load-more list request rolls page back: a failed pull for page 3 leaves
        // page at 2, so the next pull asks for page 3 again. Both spinners are finished whichever
        // request failed.
        if (isLoadMore && ApiType.MYLEAVELIST.equals(req.getApi())) {
            page--;
        }
        mAbPullToRefreshView.onFooterLoadFinish();
        mAbPullToRefreshView.onHeaderRefreshFinish();
    }

    /**
     * Sends the row id with the token and user id; the reply arrives in onResponsed under
     * REVOCATIONVACATE.
     */
    private void revocationVacete(String id) {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("userid", getCurrentUserId());
        params.put("id", id);

        execApi(ApiType.REVOCATIONVACATE, params);
    }

}
