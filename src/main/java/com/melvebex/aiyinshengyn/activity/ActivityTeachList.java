/*
 * Shows a paged, pull-to-refresh list of teachers from the TEACHERLIST API, filtered by an
 * optional faculty id and ordered by an optional sort type. Two popup windows drive the filters: a
 * sort popup, and a two-level discipline popup whose first column picks a group and whose second
 * column picks the faculty id. Every filter change, pull-down or resume sets page to 1, clears
 * isLoadmMore and calls requestData, while a pull-up sets isLoadmMore and advances page.
 * onResponsed and onResponsedError read isLoadmMore to decide whether to append, replace or roll
 * back the page, and close the refresh header or footer.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ab.view.pullview.AbPullToRefreshView;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.EveluateListAdapter;
import com.melvebex.aiyinshengyn.adapter.PopDiscipLineOneAdapter;
import com.melvebex.aiyinshengyn.adapter.PopDiscipLineTwoAdapter;
import com.melvebex.aiyinshengyn.adapter.PopSortAdapter;
import com.melvebex.aiyinshengyn.bean.DiscipLineBean;
import com.melvebex.aiyinshengyn.bean.ListItemBean;
import com.melvebex.aiyinshengyn.bean.TeachingListBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.util.PopupWindowUtils;
import com.melvebex.aiyinshengyn.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityTeachList extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	private View header;
	private View popViewSort;
	private View popViewDisCip;
	/**
	 * One-based page number; onFooterLoad increments it before requesting, and an empty or failed
	 * append decrements it so the next pull-up asks for the same page again.
	 */
	private int page = 1;
	/**
	 * 0 leaves the "type" parameter out of the request; 1 and 2 are sent as they are.
	 */
	private int sortType = 0;
	private ImageView right;
	private Button star;
	private Button comment;
	private ListView discipListViewOne;
	private ListView sortListView;
	private ListView ns_listview_teach_list;
	/**
	 * Rows currently listed; item clicks index into it by position, so it has to hold the same
	 * rows the adapter shows.
	 */
	private List<ListItemBean> allData = new ArrayList<ListItemBean>();
	private EveluateListAdapter adapter;
	private PopSortAdapter sortAdapter;
	private PopDiscipLineOneAdapter disOneAdapter;
	private PopDiscipLineTwoAdapter disTwoAdapter;
	/**
	 * Set to true only by onFooterLoad; every other request path clears it, and the response
	 * handlers use it to choose append or replace.
	 */
	private boolean isLoadmMore = false;
	private List<String> sortList = new ArrayList<String>();
	/**
	 * Discipline groups from DISCIPLINELIST; discipTwo holds the faculties of the group currently
	 * shown in the second column, and second-column clicks index into it.
	 */
	private List<DiscipLineBean.DiscipLineResult> discipOne;
	private List<DiscipLineBean.DiscipLineResult.DiscipLineFaculty> discipTwo;
	private ListView discipListViewTwo;
	private PopupWindow popupWindowSort;
	private PopupWindow popupWindowDiscip;
	private int selectedPosition = -1;
	/**
	 * Null or empty means no faculty filter, since requestData sends facultyid only when it is
	 * non-empty.
	 */
	private String facultyid;
	private AbPullToRefreshView mAbPullToRefreshView;

	@Override
	public int getLayout() {
		return R.layout.activity_teach_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setTitle("教师列表");
		setLeftImageBack();
		setRightImage(R.drawable.filter_2, this);
		right = (ImageView) findViewById(R.id.iv_title_right_image);
		right.setAdjustViewBounds(true);

		// Both popup content views are inflated once here, so every popup window created later
		// reuses these views and their list adapters.
		popViewSort = View.inflate(mContext, R.layout.pop_sort_view, null);
		popViewDisCip = View.inflate(mContext, R.layout.pop_discipline_layout, null);

		discipListViewOne = (ListView) popViewDisCip.findViewById(R.id.lv_pop_discipline_one);
		discipListViewTwo = (ListView) popViewDisCip.findViewById(R.id.lv_pop_discipline_two);

		sortListView = (ListView) popViewSort.findViewById(R.id.lv_pop_sort_list);

		ns_listview_teach_list = (ListView) findViewById(R.id.ns_listview_teach_list);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_listview_teach_list);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);

		star = (Button) popViewDisCip.findViewById(R.id.star);
		comment = (Button) popViewDisCip.findViewById(R.id.comment);

		// These buttons live inside the discipline popup; each highlights itself, resets the
		// other, and reloads the first page with its sort type.
		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				star.setTextColor(getResources().getColor(R.color.calendar_color_white));
				star.setBackgroundDrawable(getResources().getDrawable(R.drawable.cornor_select));

				comment.setTextColor(getResources().getColor(R.color.list_title_text_color));
				comment.setBackgroundDrawable(getResources().getDrawable(R.drawable.cornor));

				sortType = 1;
				page = 1;
				isLoadmMore = false;
				requestData();
				popupWindowDiscip.dismiss();
				showProgressDialog();
			}
		});
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment.setTextColor(getResources().getColor(R.color.calendar_color_white));
				comment.setBackgroundDrawable(getResources().getDrawable(R.drawable.cornor_select));

				star.setTextColor(getResources().getColor(R.color.list_title_text_color));
				star.setBackgroundDrawable(getResources().getDrawable(R.drawable.cornor));

				sortType = 2;
				page = 1;
				isLoadmMore = false;
				requestData();
				popupWindowDiscip.dismiss();
				showProgressDialog();
			}
		});

		ns_listview_teach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes infoType "100", the same 100 given to EveluateListAdapter, and the id of
				// the tapped row from allData.
				Intent intent = new Intent(mContext, TeachLifeServiceInfoActivity.class);
				intent.putExtra("infoType", "100");
				intent.putExtra("id", allData.get(position).getId());
				startActivity(intent);
			}
		});

		setViewClick(R.id.tv_teach_list_sort);
		setViewClick(R.id.tv_teach_list_discipline);

		// Fills the sort rows before itemOnClik wires their clicks.
		addData();

		itemOnClik();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, not only on creation, so both the teacher list
		// (from its first page) and the discipline tree are fetched again each time.
		page = 1;
		isLoadmMore = false;
		requestData();
		requestDiscipLineList();
		// disMissDialog runs in onResponsed for either API, so the first reply of the two requests
		// closes this dialog.
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_right_image:
			creatPopWindowDiscip(popViewDisCip, LayoutParams.MATCH_PARENT, v, 0, 20);
			break;
		// These two cases repeat the sort reset of the popup button listeners but change no button
		// colors and dismiss no popup.
		case R.id.star:
			sortType = 1;
			page = 1;
			isLoadmMore = false;
			requestData();
			showProgressDialog();
			break;
		case R.id.comment:
			sortType = 2;
			page = 1;
			isLoadmMore = false;
			requestData();
			showProgressDialog();
			break;
		case R.id.tv_teach_list_sort:
			creatPopWindowSort(popViewSort, ToolUtil.getWindowsWidth(this) / 2, v, 0, 20);
			break;
		case R.id.tv_teach_list_discipline:
			creatPopWindowDiscip(popViewDisCip, LayoutParams.MATCH_PARENT, v, 0, 20);
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onResponsed(Request req) {
		if (ApiType.TEACHERLIST.equals(req.getApi())) {
			TeachingListBean result = (TeachingListBean) req.getData();
			List<ListItemBean> resultList = result.getResult();
			// isLoadmMore picks the merge mode. When true, the page is appended to allData;
			// otherwise allData is replaced. An empty append page only shows a toast, takes its
			// page back and keeps the rows already loaded.
			if (isLoadmMore) {
				if (resultList != null && resultList.size() > 0) {
					allData.addAll(resultList);
					// The adapter is created lazily on the first non-empty page.
					if (adapter == null) {
						adapter = new EveluateListAdapter(mContext, 100);
						adapter.setList(allData);
						ns_listview_teach_list.setAdapter(adapter);
					} else {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}
				} else {
					// Takes back the increment from onFooterLoad: if page 3 comes back empty, page
					// returns to 2 and the next pull-up asks for 3 again.
					page = page - 1;
					ShowToast("没有更多数据了");
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			} else {
				// On a first-page load, an empty or null result shows a toast and empties the
				// list.
				if (resultList != null && resultList.size() > 0) {
					allData.clear();
					allData.addAll(resultList);
					if (adapter == null) {
						adapter = new EveluateListAdapter(mContext, 100);
						// Here the adapter is given resultList while allData holds the same rows;
						// a later append hands it allData instead.
						adapter.setList(resultList);
						ns_listview_teach_list.setAdapter(adapter);
					} else {
						adapter.setList(resultList);
						adapter.notifyDataSetChanged();
					}
				} else {
					ShowToast("暂无数据");
					allData.clear();
					if (adapter != null) {
						adapter.setList(allData);
						adapter.notifyDataSetChanged();
					}
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		} else if (ApiType.DISCIPLINELIST.equals(req.getApi())) {
			DiscipLineBean result = (DiscipLineBean) req.getData();
			discipOne = result.result;
			// The second column defaults to the faculties of the first group; with a null or empty
			// result discipTwo keeps its earlier value.
			if (discipOne != null && discipOne.size() > 0) {
				discipTwo = discipOne.get(0).faculty;
			}
			if (disOneAdapter == null) {
				disOneAdapter = new PopDiscipLineOneAdapter(mContext);
				disOneAdapter.setList(discipOne);
				discipListViewOne.setAdapter(disOneAdapter);
			} else {
				disOneAdapter.setList(discipOne);
				disOneAdapter.notifyDataSetChanged();
			}

			if (disTwoAdapter == null) {
				disTwoAdapter = new PopDiscipLineTwoAdapter(mContext);
				disTwoAdapter.setList(discipTwo);
				discipListViewTwo.setAdapter(disTwoAdapter);
			} else {
				// The adapter is attached again rather than notified, so the second column is
				// rebuilt from the new faculty list.
				disTwoAdapter.setList(discipTwo);
				discipListViewTwo.setAdapter(disTwoAdapter);
			}

		}
		disMissDialog();
	}

	private void itemOnClik() {
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 gives type 1 and row 1 gives type 2, matching the order the labels are
				// added in addData.
				sortType = position + 1; // 0不排序 1星级 2评价数
				page = 1;
				isLoadmMore = false;
				requestData();
				popupWindowSort.dismiss();
				showProgressDialog();

			}
		});

		discipListViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				page = 1;
				isLoadmMore = false;
				// sortType is left as it is, so the faculty filter and the sort order apply
				// together.
				facultyid = discipTwo.get(position).id;

				requestData();
				popupWindowDiscip.dismiss();
				showProgressDialog();
			}
		});

		discipListViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 acts as a reset that clears both the sort and the faculty filter and
				// reloads at once; other positions only swap the second column's faculties and
				// wait for a faculty to be picked.
				if (position == 0) {
					popupWindowDiscip.dismiss();

					sortType = 0; // 0不排序 1星级 2评价数
					page = 1;
					isLoadmMore = false;
					facultyid = "";

					requestData();
					showProgressDialog();

					disOneAdapter.setSelectedPosition(position);
					// Invalidating redraws the first column so the selected row highlight moves.
					disOneAdapter.notifyDataSetInvalidated();

				} else {
					discipTwo = discipOne.get(position).faculty;
					if (disTwoAdapter == null) {
						disTwoAdapter = new PopDiscipLineTwoAdapter(mContext);
						disTwoAdapter.setList(discipTwo);
						discipListViewTwo.setAdapter(disTwoAdapter);
						disOneAdapter.setSelectedPosition(position);
						disOneAdapter.notifyDataSetInvalidated();
					} else {
						disTwoAdapter.setList(discipTwo);
						discipListViewTwo.setAdapter(disTwoAdapter);
						disOneAdapter.setSelectedPosition(position);
						disOneAdapter.notifyDataSetInvalidated();
					}
				}
			}
		});
	}

	private void requestData() {
		// Always sends schoolid, userid, page and pagesize; for example, sortType 2 with an empty
		// facultyid on page 1 sends page=1 and type=2 and no facultyid.
		RequestParams params = new RequestParams();
		params.put("schoolid", ApiType.schoolid);
		params.put("userid", getCurrentUserId());
		params.put("page", page);
		if (sortType != 0) {
			params.put("type", sortType);
		}
		if (!TextUtils.isEmpty(facultyid)) {
			params.put("facultyid", facultyid);
		}
		params.put("pagesize", ApiType.pageSize);

		execApi(ApiType.TEACHERLIST, params);
	}

	private void requestDiscipLineList() {
		// The reply fills both discipline columns in onResponsed.
		RequestParams params = new RequestParams();
		params.put("schoolid", ApiType.schoolid);
		execApi(ApiType.DISCIPLINELIST, params);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull-down reloads page 1 with the current filters and no progress dialog; onResponsed
		// closes the header.
		isLoadmMore = false;
		page = 1;
		requestData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// page is advanced before the reply, so the response and error handlers roll it back when
		// the page is empty or fails.
		isLoadmMore = true;
		page++;
		requestData();
	}

	@Override
	public void onResponsedError(Request req) {
		if (ApiType.TEACHERLIST.equals(req.getApi())) {
			// A teacher-list error whose message equals this parse-failure text shows the
			// empty-list toast and clears all loaded rows instead of going to the base class
			// handler.
			if ("解析数据失败".equals(req.getErrorMsg())) {
				ShowToast("暂无数据");
				allData.clear();
				if (adapter != null) {
					adapter.setList(allData);
					adapter.notifyDataSetChanged();
				}
				disMissDialog();
			} else {
				super.onResponsedError(req);
			}
			// Both refresh indicators are closed because the failed request may have come from
			// either a pull-down or a pull-up.
			if (isLoadmMore) {
				page = page - 1;
			}
			mAbPullToRefreshView.onFooterLoadFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		} else {
			super.onResponsedError(req);
		}
	}

	private void creatPopWindowSort(View view, int width, View anchor, int xoff, int yoff) {
		// Any earlier sort popup is dismissed before a new one is shown over the same content
		// view, so popupWindowSort refers to the window on screen.
		if (popupWindowSort != null) {
			popupWindowSort.dismiss();
			popupWindowSort = null;
			popupWindowSort = PopupWindowUtils.showPopupWindow(view, width, LayoutParams.WRAP_CONTENT, anchor, mContext, xoff, yoff);
		} else {
			popupWindowSort = PopupWindowUtils.showPopupWindow(view, width, LayoutParams.WRAP_CONTENT, anchor, mContext, xoff, yoff);
		}
	}

	private void creatPopWindowDiscip(View view, int width, View anchor, int xoff, int yoff) {
		// The item and button handlers dismiss through popupWindowDiscip, so it has to point at
		// the window currently shown.
		if (popupWindowDiscip != null) {
			popupWindowDiscip.dismiss();
			popupWindowDiscip = null;
			popupWindowDiscip = PopupWindowUtils.showPopupWindow(view, width, LayoutParams.WRAP_CONTENT, anchor, mContext, xoff, yoff);
		} else {
			popupWindowDiscip = PopupWindowUtils.showPopupWindow(view, width, LayoutParams.WRAP_CONTENT, anchor, mContext, xoff, yoff);
		}
	}

	private void addData() {
		// Each call appends these labels again; initView calls this once, so the sort list holds
		// two rows.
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
