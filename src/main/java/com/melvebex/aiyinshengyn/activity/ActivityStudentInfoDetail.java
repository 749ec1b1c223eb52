/*
 * Shows the score records for one class and course as a paged list, with both names taken from the
 * launching intent. Search posts the names with a page number and page size through the app-wide
 * Volley queue. Pull-down sets page to 1 and replaces the rows; pull-up raises page and appends
 * the rows. Both gestures share isLoadmMore and page, which the response handlers read to choose
 * between replacing and appending, and to decide which indicator to stop. A failed load-more
 * lowers page again.
 */
package com.melvebex.aiyinshengyn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.AddImageAdapter;
import com.melvebex.aiyinshengyn.adapter.StudentAdapter;
import com.melvebex.aiyinshengyn.bean.AddImageBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.util.PopupWindowUtils;
import com.melvebex.aiyinshengyn.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩列表
 */
public class ActivityStudentInfoDetail extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener{
	private JSONObject currentObj;
	private String res;
	private ListView discipListViewOne;
	private ImageLoader imageLoader;
	private StudentAdapter stuAdapter;
	private MyGridView img_container;
	private PopupWindow mPopupWindow;
	private PopupWindow popupWindowSort;
	private List<JSONObject> messages;
	private AddImageAdapter addImageAdapter;
	/**
	 * Set by the last pull gesture before Search runs. Both response handlers branch on it, so it
	 * must be set before Search is called.
	 */
	private boolean isLoadmMore = false;
	private List<String> imagelist = new ArrayList<String>();
	private AbPullToRefreshView mAbPullToRefreshView;
	private View popup_view;
	private static Uri photoUri;
	private View popViewSort;
	private String xh;
	/**
	 * Filled once in initView from the extras "name" and "class_name". If an extra is absent the
	 * field stays null, and ""+null makes getParams send the text "null".
	 */
	String courseName;
	String class_name;
	String number;
	private List<String> xhs;
	private LinearLayout lv_eveluate_add_image;
	private ListView stuList;
	/**
	 * This is the list instance the adapter holds. Responses clear and refill it in place rather
	 * than replacing it.
	 */
	private List<JSONObject> stuArrays;
	private Boolean isbig;
	/**
	 * One-based page index sent as "start". On failure a load-more undoes its increment, so the
	 * next pull-up asks for the same page again.
	 */
	private int page=1;
	private String imageurl;
	TextView search;
	TextView sname, sadd, sbuild;
	TextView small, big, stime;
	TextView scontent, submmit;
	ImageView iv_eveluate_list_user_pice;
	private ProgressDialog dialog;

	@Override
	public int getLayout() {
		return R.layout.activity_student_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();

	}

	private void initView() {
		dialog = new ProgressDialog(this);
		xhs = new ArrayList<String>();
		// 从后往前删除，清空已选图片
		for (int i = AddImageBean.imageList.size() - 1; i >= 0; i--) {
			AddImageBean.imageList.remove(i);
		}
		setTitle("成绩列表");
		setLeftImageBack();
		courseName=getIntent().getStringExtra("name");
		class_name=getIntent().getStringExtra("class_name");
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.ab_listview_store_list);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		popup_view = View.inflate(this, R.layout.camera_popupwindow, null);
		 stuList = (ListView) findViewById(R.id.stuList);
		 // The footer is added before setAdapter, which older Android versions require for
		 // ListView footers.
		 stuList.addFooterView(new View(ActivityStudentInfoDetail.this));
		stuArrays = new ArrayList<JSONObject>();
		stuAdapter = new StudentAdapter(mContext,"7");
		// The adapter is bound to the empty list before the first request, so rows added later
		// need only notifyDataSetChanged.
		stuAdapter.setList(stuArrays);
		stuList.setAdapter(stuAdapter);
        // Runs the first query at once. isLoadmMore is still false and page is 1, so the response
        // replaces the rows and finishes the header indicator.
        Search();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isLoadmMore = false;
		// For example, after pulling up to page 3, a refresh requests page 1 again and the
		// response replaces all rows.
		page = 1;
        Search();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isLoadmMore = true;
		// page is raised before the request is queued because getParams reads the field when
		// Volley sends it. For example, page 2 becomes 3 and goes back to 2 if the request fails.
		page++;
       Search();
	}

    private void Search(){

        // Volley delivers both listeners on the main thread, so they can change stuArrays and the
        // views directly.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                "http://app.training.example/appManagerInterface/projectController/getProjectScoreList.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("----------VolleyYes", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Only "1000" counts as success. Any other code shows the server's msg: a refresh
                    // empties the list, a load-more keeps its rows and takes its page back. If
                    // "result" is missing from a success, getString throws and the catch stops both
                    // indicators.
                    if (!json.getString("code").equals("1000")) {
                    	ShowToast(json.getString("msg"));
                        if(!isLoadmMore){
                            stuArrays.clear();
                            stuAdapter.notifyDataSetChanged();
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                        }else{
                            page--;
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }
                        return;
                    }
                    // The "result" value is read as a string and parsed again as an array. Each
                    // element is cast to JSONObject.
                    JSONArray jsonArray = new JSONArray(json.getString("result"));
                    // A refresh clears the list before adding; a load-more appends. An empty array
                    // on load-more adds nothing, and page stays advanced.
                    if (!isLoadmMore) {
                    	stuArrays.clear();
						 for (int i=0;i<jsonArray.length(); i++) {
								JSONObject ob = (JSONObject)jsonArray.get(i);
								stuArrays.add(ob);
							}
                    }else{
                        for (int i=0;i<jsonArray.length(); i++) {
                        	JSONObject ob = (JSONObject)jsonArray.get(i);
                        	stuArrays.add(ob);
                        }
                    }
                    if(!isLoadmMore){
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }else{
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                    // This hands back the list the adapter already holds; notifyDataSetChanged
                    // then redraws the rows.
                    stuAdapter.setList(stuArrays);
                	stuAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure after a load-more takes the page back. Both indicators are
                    // stopped because either gesture may be in progress.
                    if(isLoadmMore){
                        page--;
                    }
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ShowToast("网络连接失败");
                // A network failure is handled like a parse failure: page rolls back on load-more,
                // and both indicators stop.
                if(isLoadmMore){
                    page--;
                }
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("schoolid", ""+ApiType.schoolid);
                map.put("xzb", ""+class_name);
				map.put("kcmc", ""+courseName);
				// "start" carries the page number and "limit" the shared page size from ApiType.
				// Both are sent as strings.
				map.put("start", ""+page);
				map.put("limit", ""+ApiType.pageSize);
                
                return map;
            }

           
        };
        MyApplication.getHttpQueue().add(stringRequest);
    }

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void creatPopWindowSort(View contentView, int w, View showdownView,
			int x, int y) {
		// Any sort popup already showing is dismissed before a new one is shown at the given
		// offset, so popupWindowSort holds at most one.
		if (popupWindowSort != null) {
			popupWindowSort.dismiss();
			popupWindowSort = null;
			popupWindowSort = PopupWindowUtils.showPopupWindow(contentView,
                    w, WindowManager.LayoutParams.WRAP_CONTENT, showdownView, mContext, x,
                    y);
		} else {
			popupWindowSort = PopupWindowUtils.showPopupWindow(contentView,
                    w, WindowManager.LayoutParams.WRAP_CONTENT, showdownView, mContext, x,
                    y);
		}
	}

	@Override
	public void onResponsed(com.melvebex.aiyinshengyn.protocol.Request req) {
		// Only closes the progress dialog through disMissDialog.
		disMissDialog();
	}

	private void getPopupWindowInstance() {
		// Works as a toggle: a showing popup is dismissed and cleared, otherwise the camera popup
		// is built from popup_view.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view,
					R.layout.activity_eveluate_layout, this);
		}
	}
}
