/*
 * Shows a paged list of stores with pull-to-refresh, load-more, and a sort popup opened from the
 * title bar's right image. requestData sends the school, class room, user, page and page size,
 * plus a type once a sort is chosen. onResponsed then replaces or appends rows in allData
 * depending on isLoadmMore. The first page is requested in onResume and again whenever a sort
 * option is picked, each time resetting page and the load-more flag first. A failed load-more
 * steps the page back so a retry asks for the same page, and tapping a row opens the store detail
 * screen with the row's id and an info type.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ab.view.pullview.AbPullToRefreshView;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.EveluateListAdapter;
import com.melvebex.aiyinshengyn.adapter.PopSortAdapter;
import com.melvebex.aiyinshengyn.bean.ListItemBean;
import com.melvebex.aiyinshengyn.bean.TeachingListBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.util.PopupWindowUtils;
import com.melvebex.aiyinshengyn.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityStoreList extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private ListView lv_listview_store_list;
	private AbPullToRefreshView mAbPullToRefreshView;
	/**
	 * 1-based page number. onFooterLoad raises it, and an empty or failed load-more lowers it
	 * again.
	 */
	private int page = 1;
	/**
	 * Rows shown so far; row taps read ids from it by position.
	 */
	private List<ListItemBean> allData = new ArrayList<ListItemBean>();
	private boolean isLoadmMore = false;
	private EveluateListAdapter adapter;

	private PopupWindow popupWindow;
	private ListView sortListView;
	/**
	 * Labels for the sort popup, filled in addData.
	 */
	private List<String> sortList = new ArrayList<String>();
	private PopSortAdapter sortAdapter;
	private View popView;
	private ImageView right;
	/**
	 * 0 means no sort has been chosen, and requestData then leaves out the type parameter.
	 * Otherwise it holds the chosen popup position plus one.
	 */
	private int sortType = 0;

	@Override
	public int getLayout() {
		return R.layout.activity_store_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setTitle("店铺列表");
		setLeftImageBack();
		setRightImage(R.drawable.sort2, this);
		right = (ImageView) findViewById(R.id.iv_title_right_image);
		right.setAdjustViewBounds(true);
		// The popup view is inflated once and reused each time the popup is rebuilt.
		popView = View.inflate(mContext, R.layout.pop_sort_view, null);
		sortListView = (ListView) popView.findViewById(R.id.lv_pop_sort_list);
		lv_listview_store_list = (ListView) findViewById(R.id.lv_listview_store_list);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_listview_store_list);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		lv_listview_store_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, TeachLifeServiceInfoA.class);
				intent.putExtra("infoType", "103");
				intent.putExtra("id", allData.get(position).getId());
				startActivity(intent);
			}
		});
		setViewClick(R.id.tv_title_right_text);
		addData();
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, tapping the second label (position 1) gives sortType 2, and the
				// list is reloaded from page 1 under that sort.
				sortType = position + 1;
				page = 1;
				isLoadmMore = false;
				requestData();
				popupWindow.dismiss();
				showProgressDialog();
				// The adapter is told the selected row and invalidated, so the popup shows the new
				// choice when it next opens.
				sortAdapter.setSelectedPosition(position);
				sortAdapter.notifyDataSetInvalidated();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return, asking for the first page again. The initial
		// load happens here, not in initView.
		page = 1;
		isLoadmMore = false;
		requestData();
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_right_image:
			// Anchor the popup to the tapped image with an x offset of 0 and a y offset of 20.
			creatPopWindow(popView, v, 0, 20);
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		if (ApiType.STORELIST.equals(req.getApi())) {
			TeachingListBean result = (TeachingListBean) req.getData();
			List<ListItemBean> resultList = result.getResult();
			if (isLoadmMore) {
				// An empty load-more page keeps the current rows, takes its page back and shows a
				// toast.
				if (resultList == null || resultList.size() <= 0) {
					page = page - 1;
					ShowToast("没有更多数据了");
				} else {
					allData.addAll(resultList);
					if (adapter == null) {
						adapter = new EveluateListAdapter(mContext, 103);
						adapter.setList(allData);
						lv_listview_store_list.setAdapter(adapter);
					} else {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			} else {
				// A refresh that returns no rows keeps whatever is on screen and only shows a
				// toast.
				if (resultList == null || resultList.size() <= 0) {
					ShowToast("暂无数据");
				} else {
					allData.clear();
					allData.addAll(resultList);
					if (adapter == null) {
						adapter = new EveluateListAdapter(mContext, 103);
						adapter.setList(resultList);
						lv_listview_store_list.setAdapter(adapter);
					} else {
						adapter.setList(resultList);
						adapter.notifyDataSetChanged();
					}
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		}
	}

	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("schoolid", ApiType.schoolid);
		params.put("classroomid", getClassRoomId());
		params.put("userid", getCurrentUserId());
		params.put("page", page);
		// The type is omitted while no sort has been chosen.
		if (sortType != 0)
			params.put("type", sortType);
		params.put("pagesize", ApiType.pageSize);
		execApi(ApiType.STORELIST, params);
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
		// A parse failure is reported as "no data" instead of going through the base class's error
		// handling.
		if ("解析数据失败".equals(req.getErrorMsg()))
			ShowToast("暂无数据");
		else
			super.onResponsedError(req);
		if (ApiType.STORELIST.equals(req.getApi())) {
			// Undo the page step from onFooterLoad so the next pull retries the same page. For
			// example, a failure on page 4 leaves page at 3.
			if (isLoadmMore) {
				page = page - 1;
			}
			mAbPullToRefreshView.onFooterLoadFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
	}

	private void creatPopWindow(View view, View anchor, int xoff, int yoff) {
		// Any open popup is dismissed before a new one is built, so at most one is shown. Its
		// width is a third of the window width, for example 360 on a 1080-pixel-wide window.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			popupWindow = PopupWindowUtils.showPopupWindow(view,
					ToolUtil.getWindowsWidth(this) / 3, ViewGroup.LayoutParams.WRAP_CONTENT,
					anchor, mContext, xoff, yoff);
		} else {
			popupWindow = PopupWindowUtils.showPopupWindow(view,
					ToolUtil.getWindowsWidth(this) / 3, ViewGroup.LayoutParams.WRAP_CONTENT,
					anchor, mContext, xoff, yoff);
		}
	}

	/**
	 * Fills the sort popup's labels and binds them to the adapter. The label order fixes the
	 * sortType values: star rating is 1 and review count is 2.
	 */
	private void addData() {
		sortList.add("星级");
		sortList.add("评价数");
		if (sortAdapter == null) {
			sortAdapter = new PopSortAdapter(mContext);
			sortAdapter.setList(sortList);
			sortListView.setAdapter(sortAdapter);
		} else {
			sortAdapter.setList(sortList);
			sortAdapter.notifyDataSetChanged();
		}
	}
}
