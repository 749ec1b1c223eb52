/*
 * Collects the query conditions for training scores and hands them to ActivityStudentInfoDetail,
 * which runs the paged query. On submit, the class and course fields are read, at least one must
 * be non-empty, and their text goes out as the intent extras "class_name" and "name". A Search
 * method here posts the same parameters to the score-list endpoint, reading the text live from the
 * two fields. It shares isLoadmMore, page and stuArrays with the pull handlers the same way the
 * detail screen does.
 */
package com.melvebex.aiyinshengyn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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

public class ActivityStudentInfomation extends BaseActivity implements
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
	 * Chosen by the pull handlers before Search. It decides whether a response replaces or appends
	 * rows, and which indicator is stopped.
	 */
	private boolean isLoadmMore = false;
	private List<String> imagelist = new ArrayList<String>();
	private AbPullToRefreshView mAbPullToRefreshView;
	private View popup_view;
	private static Uri photoUri;
	private View popViewSort;
	private String xh;
	EditText courseName;
	EditText class_name;
	private List<String> xhs;
	private LinearLayout lv_eveluate_add_image;
	private ListView stuList;
	private List<JSONObject> stuArrays;
	private Boolean isbig;
	/**
	 * One-based page number sent as "start". Refresh resets it to 1 and load-more raises it by
	 * one.
	 */
	private int page=1;
	private String imageurl;
	TextView search;
	TextView sname, sadd, sbuild;

	EditText number;
	TextView small, big, stime;
	TextView scontent, submmit;
	ImageView iv_eveluate_list_user_pice;
	private ProgressDialog dialog;

	@Override
	public int getLayout() {
		return R.layout.activity_student_infomation;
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
		// A fresh list is made on each initView call. The adapter receives it only later, inside a
		// successful response.
		stuArrays = new ArrayList<JSONObject>();
		setTitle("培训成绩查询");
		setLeftImageBack();
		// The adapter is created only while the field is still null.
		if (stuAdapter == null) {
			stuAdapter = new StudentAdapter(mContext,"7");
			
		}
		// courseName reads the view kcmc_name and goes out as the extra "name"; class_name reads
		// the view name.
		courseName = (EditText) findViewById(R.id.kcmc_name);
		class_name = (EditText) findViewById(R.id.name);
		
		popup_view = View.inflate(this, R.layout.camera_popupwindow, null);
		// Registers the submit button, whose taps OnViewClick handles.
		setViewClick(R.id.submit);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isLoadmMore = false;
		// Resetting to 1 makes the next response replace all rows instead of appending them.
		page = 1;
        Search();

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isLoadmMore = true;
		// Raised before Search because getParams reads page when the request is sent. For example,
		// page 1 becomes 2.
		page++;
       Search();
	}
    private void Search(){

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                "http://app.training.example/appManagerInterface/projectController/getProjectScoreList.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("----------VolleyYes", s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (!json.getString("code").equals("1000")) {
                    	stuArrays.clear();
                    	ShowToast(json.getString("msg"));
                        if(isLoadmMore){
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }else{
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                        }


                    }
                    JSONArray jsonArray = new JSONArray(json.getString("result"));

                    // A refresh clears the list and fills it from the array; a load-more adds the
                    // new objects after the existing ones.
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

                    if(isLoadmMore){
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }else{
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }
                    // Setting the adapter on the list again, rather than notifying it, rebuilds
                    // the list view from the first row.
                    stuAdapter.setList(stuArrays);
                	stuList.setAdapter(stuAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("schoolid", ""+ApiType.schoolid);
                // ""+getText() turns the Editable into a String at send time. An empty field
                // therefore sends "", and edits made after queuing still reach the request.
                map.put("xzb", ""+class_name.getText());
				map.put("kcmc", ""+courseName.getText());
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
		case R.id.submit:
			// The query is blocked only when both fields are blank. With only a class entered, the
			// detail screen gets an empty string as "name".
			if (class_name.getText().length()==0&&courseName.getText().length()==0) {
				ShowToast("请输入查询条件");
			} else {
				Intent mIntent = new Intent(mContext , ActivityStudentInfoDetail.class);
			    // The string concatenation means the detail screen always gets non-null extras,
			    // though they may be empty.
			    mIntent.putExtra("class_name", ""+class_name.getText());
			    mIntent.putExtra("name", ""+courseName.getText());
				startActivity(mIntent);
			}
			break;
		default:
			break;
		}
	}

	private void creatPopWindowSort(View contentView, int w, View showdownView,
			int x, int y) {
		// Any sort popup already showing is closed first, so a single reference is kept.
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
		// Closes the progress dialog through disMissDialog when a request on the app's own
		// protocol answers.
		disMissDialog();
	}

	private void getPopupWindowInstance() {
		// Toggles the camera popup: dismisses and clears it if shown, otherwise shows a new one
		// from popup_view.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.activity_eveluate_layout, this);
		}
	}
}
