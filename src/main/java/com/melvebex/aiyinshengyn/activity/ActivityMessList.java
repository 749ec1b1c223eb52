/*
 * Shows a paged, pull-to-refresh list of canteens that can be sorted from a popup opened by the
 * title bar's right image. The shared fields page, isLoadmMore and sortType decide what
 * requestData sends and how the EATLIST reply is merged. A header pull, a resume or a sort choice
 * resets to page 1 and replaces allData; a footer pull moves to the next page and appends. Tapping
 * a row opens TeachLifeServiceInfoA with info type "102" and that row's id.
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

public class ActivityMessList extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private ListView lv_listview_mess_list ;
    private AbPullToRefreshView mAbPullToRefreshView;
    private EveluateListAdapter  adapter;
    private int page=1;
    /**
     * Backing list that item clicks index into; a refresh replaces its contents and a load-more
     * appends to it.
     */
    private List<ListItemBean> allData =new ArrayList<ListItemBean>();
    /**
     * Set before each request and read when the reply or an error arrives, to choose between
     * appending and replacing and to decide whether page is rolled back.
     */
    private boolean isLoadmMore=false;
    private View popView;
    private PopupWindow popupWindow;
    private ListView sortListView;
    private List<String> sortList=new ArrayList<String>();
    private PopSortAdapter sortAdapter;
    /**
     * 0 means no sort, so no "type" is sent; 1 and 2 match the first and second popup entries.
     */
    private int sortType=0;
    private ImageView right;

    @Override
    public int getLayout() {
        return R.layout.activity_mess_list;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private  void  initView(){
        setTitle("食堂列表");
        setLeftImageBack();
        setRightImage(R.drawable.sort2,this);
        right = (ImageView) findViewById(R.id.iv_title_right_image);
        right.setAdjustViewBounds(true);
        // The popup's view is inflated once and reused every time creatPopWindow opens it.
        popView = View.inflate(mContext,R.layout.pop_sort_view,null);
        sortListView = (ListView) popView.findViewById(R.id.lv_pop_sort_list);
        lv_listview_mess_list=(ListView)findViewById(R.id.lv_listview_mess_list);
        mAbPullToRefreshView=(AbPullToRefreshView)findViewById(R.id.ab_listview_mess_list);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        lv_listview_mess_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(mContext,TeachLifeServiceInfoA.class);
                intent.putExtra("infoType","102");
                intent.putExtra("id", allData.get(position).getId());
                startActivity(intent);
            }
        });
        setViewClick(R.id.tv_title_right_text);
        addData();
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one so 0 can mean unsorted. For example, tapping the
                // first entry (position 0) sends type=1.
                sortType=position+1;
                page=1;
                isLoadmMore=false;
                requestData();
                popupWindow.dismiss();
                showProgressDialog();
                sortAdapter.setSelectedPosition(position);
                sortAdapter.notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public void OnViewClick(View view) {
        switch (view.getId()){
            case R.id.iv_title_right_image:
                creatPopWindow(popView, view,0,20);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 and replaces the list; the chosen sort is kept.
        page=1;
        isLoadmMore=false;
        requestData();
        showProgressDialog();
    }

    private
    void creatPopWindow(View view,View anchor,int xoff,int yoff){
        if (popupWindow!=null) {
            popupWindow.dismiss();
            popupWindow=null;
            popupWindow=PopupWindowUtils.showPopupWindow(view,ToolUtil.getWindowsWidth(this)/3, ViewGroup.LayoutParams.WRAP_CONTENT, anchor, mContext,xoff,yoff);
        }else {
            popupWindow=PopupWindowUtils.showPopupWindow(view,ToolUtil.getWindowsWidth(this)/3, ViewGroup.LayoutParams.WRAP_CONTENT, anchor, mContext,xoff,yoff);
        }

    }

    @Override
    public void onResponsed(Request req) {
        disMissDialog();
        if(ApiType.EATLIST.equals(req.getApi())){
            TeachingListBean result=(TeachingListBean) req.getData();
            List<ListItemBean> resultList=result.getResult();
            // When a load-more page comes back empty, page steps back so the next pull asks for
            // the same page. For example, if page 3 is empty, page returns to 2 and the next pull
            // requests 3 again.
            if(isLoadmMore){//加载更多
                if(resultList != null && resultList.size() > 0){
                    allData.addAll(resultList);
                    if(adapter==null){
                        adapter=new EveluateListAdapter(mContext, 102);
                        adapter.setList(allData);
                        lv_listview_mess_list.setAdapter(adapter);
                    }else {
                        adapter.setList(allData);
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    page=page-1;
                    ShowToast("没有更多数据了");
                }
                mAbPullToRefreshView.onFooterLoadFinish();
            }else {//下拉刷新
                // An empty refresh keeps the old rows and the old allData and only shows a toast.
                if(resultList != null && resultList.size() > 0){
                    allData.clear();
                    allData.addAll(resultList);
                    if(adapter==null){
                        adapter=new EveluateListAdapter(mContext, 102);
                        // The adapter is given resultList here, while allData holds the same
                        // items, so click positions still match. A later load-more hands it
                        // allData.
                        adapter.setList(resultList);
                        lv_listview_mess_list.setAdapter(adapter);
                    }else {
                        adapter.setList(resultList);
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    ShowToast("暂无数据");
                }
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        }
    }

    private void requestData() {
        RequestParams params = new RequestParams();
        params.put("schoolid",ApiType.schoolid);
        params.put("userid", getCurrentUserId());
        params.put("page",page);
        if(sortType!=0){
            params.put("type", sortType);
        }
        params.put("pagesize", ApiType.pageSize);
        execApi(ApiType.EATLIST,params);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isLoadmMore=false;
        page=1;
        requestData();

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isLoadmMore=true;
        page=page+1;
        requestData();
    }

    @Override
    public void onResponsedError(Request req) {
        // A parse failure from the base request layer is shown as "no data"; any other error goes
        // to the base handler.
        if("解析数据失败".equals(req.getErrorMsg())){
            ShowToast("暂无数据");
        }else {
            super.onResponsedError(req);
        }
        if(ApiType.EATLIST.equals(req.getApi())){
            // A failed load-more rolls page back the same way an empty one does. Both finish calls
            // stop whichever pull indicator is running.
            if(isLoadmMore){
                page=page-1;
            }
            mAbPullToRefreshView.onFooterLoadFinish();
            mAbPullToRefreshView.onHeaderRefreshFinish();
        }
    }

    /**
     * Adds the two sort labels, star rating and review count, whose positions map to sortType 1
     * and 2.
     */
    private  void addData(){
        sortList.add("星级");
        sortList.add("评价数");
        if(sortAdapter==null){
            sortAdapter=new PopSortAdapter(mContext);
            sortAdapter.setList(sortList);
            sortListView.setAdapter(sortAdapter);
        }else {
            sortAdapter.setList(sortList);
            sortAdapter.notifyDataSetChanged();
        }
    }

}
