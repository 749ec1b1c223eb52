/*
 * Shows the current user's complaints in a pull-to-refresh list that is loaded one page at a time.
 * From here the user can open a complaint's details, revoke a complaint from its row, or start a
 * new complaint. The page and isLoadMore fields are shared state: onResume, onHeaderRefresh and
 * the revocation response reset them to a first-page refresh, and onFooterLoad moves to the next
 * page. requestData sends whatever they hold, and onResponsed reads isLoadMore to decide whether
 * to append or replace the rows. A revocation runs from the adapter callback to
 * revocationComplain, then to the REVOCATIONCOMPLAIN response, which triggers a full reload.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.MyComplainListAdapter;
import com.melvebex.aiyinshengyn.bean.ListItemBean;
import com.melvebex.aiyinshengyn.bean.MyComplainBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.protocol.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyComplainList extends BaseActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView listView;
	private MyComplainListAdapter adapter;
	/**
	 * allData is the same list instance handed to the adapter through setList, so clear and addAll
	 * here change the rows shown once notifyDataSetChanged runs.
	 */
	private List<ListItemBean> allData = new ArrayList<ListItemBean>();
	/**
	 * True only while the latest list request is a footer load. Both response handlers read it to
	 * pick the indicator to finish and whether to append.
	 */
	private boolean isLoadMore = false;
	/**
	 * A 1-based page number sent by requestData. It is raised before a footer request and reset to
	 * 1 for every refresh.
	 */
	private int page = 1;
	private TextView rightTextView;

	@Override
	public int getLayout() {
		return R.layout.activity_my_complain_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();

	}

	private void initView() {
		setLeftImageBack();
		setTitle("我的投诉");
		setRightText("我要投诉");
		rightTextView = (TextView) findViewById(R.id.tv_title_right_text);
		rightTextView.setTextSize(14);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_my_complain_list);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_my_complain_list);
		// Adapters are only created later, in onResponsed, and they receive this listener, so it
		// must be assigned before the first response arrives. The position indexes allData, which
		// lines up with the adapter rows because the adapter is given allData itself.
		revocationListener = new MyComplainListAdapter.revocationComplain() {
			@Override
			public void revocationComplainListener(int position, View v) {
				showProgressDialog("撤销中...");
				revocationComplain(allData.get(position).getTrade_sn());

			}
		};

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String ts = allData.get(position).getTrade_sn();
				System.out.println(ts);
				Log.e("TSN", ts);
				// A row whose trade_sn is empty shows a toast instead of opening the detail
				// screen.
				if (ts.isEmpty()) {
					ShowToast("没有信息");
				} else {
					Intent intent = new Intent(mContext,
							ActivityComplainNewinfo.class);
					intent.putExtra("id", allData.get(position).getId());
					intent.putExtra("trade_sn", allData.get(position)
							.getTrade_sn());
					System.out.println(allData.get(position).getTrade_sn());
					intent.putExtra("text", allData.get(position).getText());
					System.out.println(allData.get(position).getText()
							+ allData.get(position).getState());

					startActivity(intent);
					// allData is emptied once the detail screen starts. onResume requests the first
					// page again when this screen comes back.
					allData.clear();
					adapter.notifyDataSetChanged();
				}

			}

		});

		// Routes taps on the title's right text to OnViewClick, which opens the screen for filing
		// a new complaint.
		setViewClick(R.id.tv_title_right_text);
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_title_right_text:
			intent.setClass(mContext, ActivityComplainMold.class);
			intent.putExtra("type", 100);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return, for example after filing a complaint or
		// leaving the detail screen, and asks for the first page again.
		page = 1;
		isLoadMore = false;
		requestData();
		showProgressDialog();
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		// Finishes whichever indicator the last request started, chosen by isLoadMore. A failed
		// page is taken back, so the next footer pull asks for it again.
		if (isLoadMore) {
			if (ApiType.MYCOMPLAIN.equals(req.getApi())) {
				// Only a failed list request rolls the page back. A failed revocation leaves page
				// untouched even when isLoadMore is still true.
				page = page - 1;
			}
			mAbPullToRefreshView.onFooterLoadFinish();
		} else {
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
	}

	/**
	 * Assigned in initView and passed to every MyComplainListAdapter created in onResponsed.
	 */
	private MyComplainListAdapter.revocationComplain revocationListener;

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		if (ApiType.MYCOMPLAIN.equals(req.getApi())) {
			MyComplainBean result = (MyComplainBean) req.getData();
			List<ListItemBean> data = result.getResult();
			// A load-more response appends to allData and a refresh replaces it. An empty page
			// to load more leaves the shown rows as they are and only shows a toast; an empty
			// refresh empties the list.
			if (isLoadMore) {
				mAbPullToRefreshView.onFooterLoadFinish();
				if (data != null && data.size() > 0) {
					allData.addAll(data);
					// The adapter is created lazily on the first non-empty page from either path,
					// and later pages reuse it.
					if (adapter == null) {
						adapter = new MyComplainListAdapter(mContext,
								revocationListener);
						adapter.setList(allData);
						listView.setAdapter(adapter);
					} else {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}
				} else {
					// page is not taken back here. For example, if page 2 comes back empty, the
					// next footer pull requests page 3.
					ShowToast("没有更多数据了");
				}
			} else {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				if (data != null && data.size() > 0) {
					allData.clear();
					allData.addAll(data);

					if (adapter == null) {
						adapter = new MyComplainListAdapter(mContext,
								revocationListener);
						adapter.setList(allData);
						listView.setAdapter(adapter);
					} else {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}
				} else {
					allData.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					ShowToast("暂无数据");
				}

			}

		} else if (ApiType.REVOCATIONCOMPLAIN.equals(req.getApi())) {
			// Paging is reset and the list requested again from page 1, so the revoked row shows
			// its new state.
			page = 1;
			isLoadMore = false;
			// The reload goes out before the toasts are shown. Its response goes through the
			// MYCOMPLAIN branch as a refresh.
			requestData();
			ResponseResult result = req.getData();
			String code = result.getCode();
			String msg = result.getMsg();
			ShowToast(msg);
			// The server's message is always shown, and a second toast follows only when the code
			// equals "1000".
			if ("1000".equals(code)) {
				ShowToast("撤销成功");
			}

		}

	}

	/**
	 * Builds the list request from the current page. Callers set page and isLoadMore first,
	 * because the response handler relies on isLoadMore to handle the result.
	 */
	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("userid", getCurrentUserId());
		params.put("page", page);
		params.put("token", getToken());
		params.put("pagesize", ApiType.pageSize);
		execApi(ApiType.MYCOMPLAIN, params);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView pullToRefreshView) {
		isLoadMore = false;
		page = 1;
		requestData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView pullToRefreshView) {
		isLoadMore = true;
		page = page + 1;
		requestData();
	}

	/**
	 * Sends the revocation for one trade_sn. The progress dialog the row listener opened is closed
	 * by disMissDialog when the response arrives.
	 */
	public void revocationComplain(String trade_sn) {
		RequestParams params = new RequestParams();
		params.put("userid", getCurrentUserId());
		params.put("token", getToken());
		params.put("trade_sn", trade_sn);
		execApi(ApiType.REVOCATIONCOMPLAIN, params);
	}

}
