/*
 * Shows one statistics report as a paged list with pull-to-refresh, choosing the report from the
 * "type" extra. A header refresh resets to page 1 and replaces allData; a footer load moves to the
 * next page and appends. requestData picks the API and sets infoType, which tapped rows pass to
 * ActivityStatementInfo along with the row's id. onResponsed fills allData, the same list the
 * adapter shows. A failed or empty load-more moves page back, so the next footer load asks for
 * that page again.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.DataStatisticAdapter;
import com.melvebex.aiyinshengyn.bean.DataStatisticItemBean;
import com.melvebex.aiyinshengyn.bean.DataStatisticListBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ActivityDataStatisticList extends BaseActivity implements
		OnFooterLoadListener, OnHeaderRefreshListener {
	private ListView lv_data_statistiscs_list;
	private AbPullToRefreshView ab_data_statistiscs_list;
	/**
	 * 1-based page number sent with each request. onFooterLoad raises it before the request is
	 * sent, so it always names the page in flight.
	 */
	private int page = 1;
	/**
	 * Records which gesture started the last request. The response and error handlers read it to
	 * choose between appending and replacing. The first load counts as a refresh.
	 */
	private boolean isLoadMore = false;
	private DataStatisticAdapter adapter;
	/**
	 * The only list given to the adapter. It is changed in place, so the adapter and the click
	 * handler see the same rows, and a list position indexes it directly.
	 */
	private List<DataStatisticItemBean> allData = new ArrayList<DataStatisticItemBean>();
	/**
	 * Stays empty until requestData matches a type. Taps send whatever value the last request set.
	 */
	private String infoType = "";
	private String title;
	private String type;

	@Override
	public int getLayout() {
		return R.layout.activity_data_statistics_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		// In the shown code, ActivityDateStatistic supplies both extras.
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		setLeftImageBack();
		setTitle(title);
		ab_data_statistiscs_list = (AbPullToRefreshView) findViewById(R.id.ab_data_statistiscs_list);
		lv_data_statistiscs_list = (ListView) findViewById(R.id.lv_data_statistiscs_list);
		ab_data_statistiscs_list.setOnHeaderRefreshListener(this);
		ab_data_statistiscs_list.setOnFooterLoadListener(this);
		// The first request goes out with page 1 and isLoadMore false, so its result replaces
		// allData.
		requestData();
		showProgressDialog();
		lv_data_statistiscs_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, ActivityStatementInfo.class);
				intent.putExtra("type", infoType);
				intent.putExtra("id", allData.get(position).id);
				startActivity(intent);
			}
		});

	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		// Both indicators are finished on every response, so whichever gesture started the
		// request, its spinner stops.
		ab_data_statistiscs_list.onHeaderRefreshFinish();
		ab_data_statistiscs_list.onFooterLoadFinish();
		// Responses for any other API only close the dialog and the spinners.
		if (ApiType.STATEMENTCOMPLAIN.equals(req.getApi())
				|| ApiType.STATEMENTQUESTION.equals(req.getApi())
				|| ApiType.STATEMENTTEACHER.equals(req.getApi())) {

			DataStatisticListBean result = (DataStatisticListBean) req
					.getData();
			List<DataStatisticItemBean> data = result.result;
			// An empty page on load-more only shows a toast. page is taken back and allData is
			// left unchanged.
			if (isLoadMore) {
				if (null != data && data.size() > 0) {
					allData.addAll(data);
					if (adapter == null) {
						adapter = new DataStatisticAdapter(mContext);
						adapter.setList(allData);
						lv_data_statistiscs_list.setAdapter(adapter);
					} else {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}

				} else {
					// Example: page 3 comes back empty, so page drops to 2 and the next footer
					// load asks for page 3 again.
					page = page - 1;
					ShowToast("没有更多数据了");
				}
			} else {
				if (null != data && data.size() > 0) {
					// An empty refresh falls through to the toast and keeps the old rows.
					allData.clear();
					allData.addAll(data);
					if (adapter == null) {
						adapter = new DataStatisticAdapter(mContext);
						adapter.setList(allData);
						lv_data_statistiscs_list.setAdapter(adapter);
					} else {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}

				} else {
					ShowToast("暂无数据");
				}
			}

		}

	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (isLoadMore) {
			// Same rollback as an empty load-more. A failed refresh needs none, since it always
			// asks for page 1.
			page = page - 1;
		}
		ab_data_statistiscs_list.onHeaderRefreshFinish();
		ab_data_statistiscs_list.onFooterLoadFinish();
	}

	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		isLoadMore = false;
		requestData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page += 1;
		isLoadMore = true;
		requestData();
	}

	// type "100" = complaints, "101" = questionnaires, "102" = teacher reviews
	private void requestData() {

		RequestParams params = new RequestParams();
		params.put("schoolid", ApiType.schoolid);
		params.put("page", page);
		params.put("token", getToken());
		params.put("pagesize", ApiType.pageSize);
		// Any other type sends no request.
		if ("100".equals(type)) {
			infoType = "complainli";
			execApi(ApiType.STATEMENTCOMPLAIN, params);
		} else if ("101".equals(type)) {
			infoType = "questionli";
			execApi(ApiType.STATEMENTQUESTION, params);
		} else if ("102".equals(type)) {
			infoType = "teacherli";
			execApi(ApiType.STATEMENTTEACHER, params);
		}
	}
}
