/*
 * Shows a paged list of counsellors fetched through execApi with ApiType.COUNSELLOR, with
 * pull-to-refresh, load-more and a popup for choosing a sort order. requestData() sends the
 * current page and sortType; onResponsed() either appends the page to allData or replaces it,
 * depending on isLoadmMore, and onResponsedError() undoes a failed page advance. page, isLoadmMore
 * and sortType are shared by the pull handlers, the sort popup and onResume, which each set them
 * before calling requestData(). Tapping a row opens TeachLifeServiceInfoActivity with infoType
 * "101" and the row's id.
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

public class ActivityCounsellorList extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {

	private EveluateListAdapter adapter;
	private ListView ns_listview_counsellor_list;
	private int page = 1;
	/**
	 * Rows loaded so far across all pages; item clicks read ids from here, so it must hold the
	 * same rows, in the same order, as the adapter shows.
	 */
	private List<ListItemBean> allData = new ArrayList<ListItemBean>();
	private boolean isLoadmMore = false;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ImageView right;
	private PopupWindow popupWindow;
	private View popView ;
	private ListView sortListView ;
	private List<String> sortList = new ArrayList<String>();
	private PopSortAdapter sortAdapter;
	private int sortType = 0;//0为默认，否则为排序列表中的位置加一（星级或评价数）
	@Override
	public int getLayout() {
		return R.layout.activity_counsellor_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setTitle("辅导员列表");
		setLeftImageBack();
		setRightImage(R.drawable.sort2, this);
		right = (ImageView) findViewById(R.id.iv_title_right_image);
		right.setAdjustViewBounds(true);
		// The popup content is inflated once here and reused each time the sort popup is opened.
		popView =View.inflate(mContext, R.layout.pop_sort_view, null);
		sortListView = (ListView) popView.findViewById(R.id.lv_pop_sort_list);
		ns_listview_counsellor_list = (ListView) findViewById(R.id.ns_listview_counsellor_list);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_listview_counsellor_list);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		ns_listview_counsellor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, TeachLifeServiceInfoActivity.class);
				intent.putExtra("infoType", "101");
				// The click position indexes allData directly, which works because no header views
				// are added to this list.
				intent.putExtra("id", allData.get(position).getId());
				startActivity(intent);
			}
		});

		setViewClick(R.id.tv_title_right_text);
		addData();
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new sort starts over from page 1 as a full reload, and the chosen row is then
				// marked as selected in the popup's adapter.
				sortType = position+1;
				page = 1;
				isLoadmMore = false;
				requestData();
				popupWindow.dismiss();
				showProgressDialog();
				sortAdapter.setSelectedPosition(position);
				sortAdapter.notifyDataSetInvalidated();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		isLoadmMore = false;
		requestData();
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_right_image:
			// The popup is anchored to the tapped image, with 20 passed as the vertical offset.
			creatPopWindow(popView, v, 0, 20);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		if (ApiType.COUNSELLOR.equals(req.getApi())) {
			TeachingListBean result = (TeachingListBean) req.getData();
			List<ListItemBean> resultList = result.getResult();
			// In load-more, a non-empty page is appended; an empty or missing page means the end
			// was passed, so page steps back (for example 3 to 2) so the next pull asks for page 3
			// again, and a toast reports no more data.
			if (isLoadmMore) {
				if (resultList != null && resultList.size() > 0) {
					allData.addAll(resultList);
					if (adapter == null) {
						adapter = new EveluateListAdapter(mContext,101);
						adapter.setList(allData);
						ns_listview_counsellor_list.setAdapter(adapter);
					} else {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}
				} else {
					page = page - 1;
					ShowToast("没有更多数据了");
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			} else {
				// In a refresh, a non-empty result replaces allData; an empty one only shows a
				// toast and keeps the rows already shown.
				if (resultList != null && resultList.size() > 0) {
					allData.clear();
					allData.addAll(resultList);
					if (adapter == null) {
						adapter = new EveluateListAdapter(mContext,101);
						adapter.setList(resultList);
						ns_listview_counsellor_list.setAdapter(adapter);
					} else {
						adapter.setList(resultList);
						adapter.notifyDataSetChanged();
					}
				} else {
					ShowToast("暂无数据");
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
		// type is sent only once a sort has been picked; at 0 it is left out of the request.
		if (sortType !=0) {
			params.put("type", sortType);
		}
		params.put("page", page);
		params.put("pagesize", ApiType.pageSize);
		execApi(ApiType.COUNSELLOR, params);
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
		++page;
		requestData();
	}
	@Override
	public void onResponsedError(Request req) {
		// Only load-more advances the page, so only then is it rolled back; both indicators are
		// stopped because either pull may be in progress.
		if (isLoadmMore) {
			page = page - 1;
		}
		mAbPullToRefreshView.onFooterLoadFinish();
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}
	/**
	 * 初始化pop
	 * @param popView  应该显示的popview
	 * @param anchor	应该以哪个view的位置显示
	 * @param xoff	水平偏移
	 * @param yoff	垂直偏移
	 */
	private void creatPopWindow(View popView,View anchor,int xoff, int yoff){
		// Any open popup is dismissed before a new one is created, so only one is shown at a time;
		// its width is a third of the window width.
		if (popupWindow != null) {
			 //关闭原有的popup
			popupWindow.dismiss();
			popupWindow = null;
			popupWindow=PopupWindowUtils.showPopupWindow(popView, ToolUtil.getWindowsWidth(this)/3,
		 			ViewGroup.LayoutParams.WRAP_CONTENT, anchor, mContext,  xoff, yoff);
		}else {
			popupWindow=PopupWindowUtils.showPopupWindow(popView, ToolUtil.getWindowsWidth(this)/3,
	 			ViewGroup.LayoutParams.WRAP_CONTENT, anchor, mContext,  xoff, yoff);
		}
	}
		
		/**
		 * Fills the two sort options; called once from initView().
		 */
		private void addData(){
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
