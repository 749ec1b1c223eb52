/*
 * Shows a paged list of school notices that the user can pull down to reload or pull up to extend.
 * requestData sends the school id, the current page, the token and the page size through execApi,
 * and the reply arrives in onResponsed. There, isLoadmMore decides whether the new rows replace
 * allData or are appended to it. The header and footer listeners set that flag and the page number
 * before each request, and the error handler undoes the page step so the next attempt asks for the
 * same page. Tapping a row opens the detail screen with that row's id.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.SchoolNotifyAdapter;
import com.melvebex.aiyinshengyn.bean.ListItemBean;
import com.melvebex.aiyinshengyn.bean.NotifyListBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：学校通知
 * 
 */
public class ActivitySchoolNotify extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {


	private ListView listView;
	private AbPullToRefreshView mAbPullToRefreshView;
	/**
	 * 1-based page sent to the server. It is raised before a load-more request and lowered again
	 * when that request comes back empty or fails.
	 */
	private int page = 1;
	/**
	 * Rows shown so far. The adapter is given this same list, and row taps read ids from it by
	 * position.
	 */
	private List<ListItemBean> allData = new ArrayList<ListItemBean>();
	/**
	 * True while the pending request is a load-more, false for the first load or a pull-down
	 * refresh. onResponsed and onResponsedError read it to choose between append and replace.
	 */
	private boolean isLoadmMore = false;
	private SchoolNotifyAdapter adapter;

	@Override
	public int getLayout() {
		return R.layout.activity_school_notify_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setTitle("学校通知");
		setLeftImageBack();
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_school_notify_list);
		listView = (ListView) findViewById(R.id.lv_school_notify_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, SchoolNotifyInfoActivity.class);
				intent.putExtra("notifyId", allData.get(position).getId());
				startActivity(intent);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		// The first load runs with page 1 and isLoadmMore false, so its reply takes the replace
		// branch.
		requestData();
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		if (ApiType.NOTIFYLIST.equals(req.getApi())) {
			NotifyListBean result = (NotifyListBean) req.getData();
			List<ListItemBean> data = result.getResult();
			// Load-more appends. An empty page leaves the list as it is, takes the page counter
			// back and only tells the user there is no more.
			if (isLoadmMore) {
				if (data == null || data.size() == 0) {
					page = page - 1;
					ShowToast("没有更多数据了");
				} else {
					allData.addAll(data);
					if (adapter == null) {
						adapter = new SchoolNotifyAdapter(mContext);
						adapter.setList(allData);
						listView.setAdapter(adapter);
					} else {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}

				}
				mAbPullToRefreshView.onFooterLoadFinish();
			} else {
				// An empty refresh reply shows a toast but keeps the rows already on screen,
				// because allData is only cleared when new rows arrive.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				if (data == null || data.size() == 0) {
					ShowToast("暂无数据");
				} else {
					allData.clear();
					allData.addAll(data);
					if (adapter == null) {
						adapter = new SchoolNotifyAdapter(mContext);
						adapter.setList(allData);
						listView.setAdapter(adapter);
					} else {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("schoolid", ApiType.schoolid);
		params.put("page", page);
		params.put("token", getToken());
		params.put("pagesize", ApiType.pageSize);
		execApi(ApiType.NOTIFYLIST, params);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isLoadmMore = false;
		page = 1;
		requestData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isLoadmMore = true;
		page = page + 1;
		requestData();
	}

	@Override
	public void onResponsedError(Request req) {
		// A parse failure is shown as "no data" instead of the error the base class would report.
		if ("解析数据失败".equals(req.getErrorMsg())) {
			ShowToast("暂无数据");
		} else
			super.onResponsedError(req);
		if (ApiType.NOTIFYLIST.equals(req.getApi())) {
			if (isLoadmMore) {
				// Undo the step made in onFooterLoad. For example, a failed request for page 3
				// leaves page at 2, so the next pull asks for page 3 again.
				page = page - 1;
			}
			// Both indicators are stopped, so neither keeps spinning whichever gesture started the
			// request.
			mAbPullToRefreshView.onFooterLoadFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
	}
}
