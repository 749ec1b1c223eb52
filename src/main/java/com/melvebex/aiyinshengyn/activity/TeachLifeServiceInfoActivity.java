/*
 * Shows the detail page for one teacher, counsellor, canteen or shop entry, picked by the
 * "infoType" and "id" intent extras, along with its list of evaluations. initView reads the extras
 * and binds the views. When id is non-empty it sends a request whose API depends on the type, and
 * onResponsed then fills the header texts, star bar, picture and evaluation list. Only user type
 * "3" gets an enabled evaluate button. Tapping it opens ActivityEveluate for a result, and a
 * result code of 1002 reloads the data. The up/down button uses the isSelected flag to switch the
 * description between two lines and an expanded view.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.InfoEveluateAdapter;
import com.melvebex.aiyinshengyn.bean.InfoEveluateBean;
import com.melvebex.aiyinshengyn.bean.ListItemBean;
import com.melvebex.aiyinshengyn.bean.ListItemInfoBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.view.NoScrollListView;
import com.melvebex.aiyinshengyn.view.StarBar;
import com.melvebex.aiyinshengyn.widget.CircleImageView;

import java.util.List;

public class TeachLifeServiceInfoActivity extends BaseActivity {
    private NoScrollListView eveluateList;

    private CircleImageView iv_teaching_life_info_user_pic;
    private TextView tv_teaching_life_info_user_des;
    private TextView tv_teaching_life_info_user_name;
    private TextView tv_teaching_life_info_user_position;
    private TextView tv_teaching_life_info_user_star;
    private TextView comment_num;//评论条数

    private StarBar rb_teaching_life_info_user_star;
    private InfoEveluateAdapter adapter;
    private TextView tv_teaching_life_service_info_evaluate;
    /**
     * type and id come from the intent once in initView and are reused by requestData and when
     * launching the evaluation screen.
     */
    private String type;
    private String id;
    /**
     * Set only in initView: true only when the user type is "3"; OnViewClick checks it before
     * anything else.
     */
    private boolean isEveluate = false;
    private ImageButton downButton;
    /**
     * false means the description is collapsed, which matches the two-line limit and down arrow
     * set in initView.
     */
    public boolean isSelected = false;

    private ImageLoader imageLoader;

    @Override
    public int getLayout() {
        return R.layout.activity_teaching_life_service_info;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        initView();
    }

    private void initView() {
        // The loader is initialised with a default configuration here, before any response can
        // reach displayImage in onResponsed.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        setLeftImageBack();
        type = getIntent().getStringExtra("infoType");
        id = getIntent().getStringExtra("id");
        // Each type code gets its own title: "100" teacher, "101" counsellor, "102" canteen, "103"
        // shop details. Any other value leaves the title unset.
        if ("100".equals(type)) {
            setTitle("教师详情");
        } else if ("101".equals(type)) {
            setTitle("辅导员详请");
        } else if ("102".equals(type)) {
            setTitle("食堂详情");
        } else if ("103".equals(type)) {
            setTitle("店铺详情");
        }

        eveluateList = (NoScrollListView) findViewById(R.id.ns_teaching_life_service_info_evaluate_list);
        iv_teaching_life_info_user_pic = (CircleImageView) findViewById(R.id.iv_teaching_life_info_user_pic);
        tv_teaching_life_info_user_des = (TextView) findViewById(R.id.tv_teaching_life_info_user_des);
        tv_teaching_life_info_user_name = (TextView) findViewById(R.id.tv_teaching_life_info_user_name);
        tv_teaching_life_info_user_position = (TextView) findViewById(R.id.tv_teaching_life_info_user_position);
        tv_teaching_life_info_user_star = (TextView) findViewById(R.id.tv_teaching_life_info_user_star);
        rb_teaching_life_info_user_star = (StarBar) findViewById(R.id.rb_teaching_life_info_user_star);
        tv_teaching_life_service_info_evaluate = (TextView) findViewById(R.id.tv_teaching_life_service_info_evaluate);
        comment_num = (TextView) findViewById(R.id.comment_num);
        downButton = (ImageButton) findViewById(R.id.up_down);
        // Start collapsed at two lines so the first tap of the up/down button expands the
        // description.
        tv_teaching_life_info_user_des.setMaxLines(2);
        setViewClick(R.id.up_down);
        setViewClick(R.id.tv_teaching_life_service_info_evaluate);

        // With no id, no request is sent and no dialog is shown. onResponsed dismisses the dialog
        // once a reply arrives.
        if (!TextUtils.isEmpty(id)) {
            requestData();
            showProgressDialog();
        }

        getUserType();

        if (getUserType().equals("1")) {

        } else if (getUserType().equals("2")) {
        }
        // Only user type "3" can evaluate. Every other type gets the grey background, and the view
        // is made unclickable.
        if (getUserType().equals("3")) {
            isEveluate = true;
            tv_teaching_life_service_info_evaluate.setBackgroundResource(R.drawable.pingjia_bottom_cornor);
            tv_teaching_life_service_info_evaluate.setClickable(true);
        } else {
            isEveluate = false;
            tv_teaching_life_service_info_evaluate.setBackgroundResource(R.drawable.nopingjia_bottom_cornor);
            tv_teaching_life_service_info_evaluate.setClickable(false);
        }
    }


    @Override
    public void OnViewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.up_down:
                // Toggle example: the first tap sets isSelected true, shows the up arrow and
                // allows up to 100 lines. The second tap goes back to two lines and the down
                // arrow.
                if (isSelected) {
                    isSelected = false;
                    downButton.setImageDrawable(getResources().getDrawable(R.drawable.green_down2));
                    tv_teaching_life_info_user_des.setMaxLines(2);
                } else {
                    isSelected = true;
                    downButton.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow4));
                    tv_teaching_life_info_user_des.setMaxLines(100);
                }

                break;
            case R.id.tv_teaching_life_service_info_evaluate:
                // isEveluate is true only when initView saw type "3", so with that type unchanged
                // the launch branch runs. Every other path shows the same cannot-evaluate toast.
                if (isEveluate) {
                    if (getUserType().equals("1")) {
                        ShowToast("对不起,你不能评价 ");
                    } else if (!getUserType().equals("2")) {
                        intent.setClass(mContext, ActivityEveluate.class);
                        intent.putExtra("infoType", type);
                        intent.putExtra("id", id);
                        // Request code 1002 is what onActivityResult matches to decide on a
                        // reload.
                        startActivityForResult(intent, 1002);
                    } else {
                        ShowToast("对不起,你不能评价 ");
                    }
                } else {
                    ShowToast("对不起,你不能评价 ");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1002. Backing out of the evaluation
        // screen returns another result code, and the page is then not refreshed.
        if (requestCode == 1002) {
            if (resultCode == 1002) {
                requestData();
            }
        }
    }

    @Override
    public void onResponsed(Request req) {
        // The dialog is dismissed before the API check, so it closes for any finished request.
        disMissDialog();
        if (ApiType.TEACHERCONTENT.equals(req.getApi())
                || ApiType.LIVECONTENT.equals(req.getApi())) {
            ListItemInfoBean result = (ListItemInfoBean) req.getData();
            ListItemInfoBean.ListItemInfoResult info = result.getResult();
            ListItemBean content = info.getContent();
            List<InfoEveluateBean> list = info.getList();
            // The adapter is created once and then reused. Setting it again after setList makes
            // the list show a reloaded evaluation list.
            if (adapter == null) {
                adapter = new InfoEveluateAdapter(mContext);
                adapter.setList(list);
                eveluateList.setAdapter(adapter);
            } else {
                adapter.setList(list);
                eveluateList.setAdapter(adapter);
            }
            tv_teaching_life_info_user_des.setText(content.getDes());
            tv_teaching_life_info_user_name.setText(content.getName());
            // The position line shows the title unless it is empty or "无" (none). The address is
            // used only when the title is empty. A title of "无" leaves the view unchanged.
            if (!TextUtils.isEmpty(content.getTitle())) {
                if (!content.getTitle().equals("无")) {
                    tv_teaching_life_info_user_position.setText(content.getTitle());
                }
            } else {
                if (!TextUtils.isEmpty(content.getAddr()) && !content.getAddr().equals("无")) {
                tv_teaching_life_info_user_position.setText(content.getAddr());
                }
            }
            // For example, a count of "5" produces "评价列表 (5条)".
            comment_num.setText("评价列表 (" + content.getCou() + "条)");
            // The text uses the scoo field, while the star bar parses getSco. For example, "4.5"
            // gives 4.5 stars. The string must be numeric for parseFloat, and an empty value skips
            // the bar.
            tv_teaching_life_info_user_star.setText(content.scoo + "分");
            if (!TextUtils.isEmpty(content.getSco())) {
                rb_teaching_life_info_user_star.setStarMark(Float.parseFloat(content
                        .getSco()));
            }

            // With no picture URL the default user drawable is shown. Otherwise the image is
            // loaded asynchronously into the circle view.
            if (TextUtils.isEmpty(content.getPic())) {
                iv_teaching_life_info_user_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_user_title));
            } else {
                imageLoader.displayImage(content.getPic(), iv_teaching_life_info_user_pic);
            }

        }
    }

    /**
     * Types "100"/"101" send the id as teacherid to TEACHERCONTENT, and "102"/"103" send it as
     * liveid to LIVECONTENT, each with the current user id. Any other type sends nothing.
     */
    private void requestData() {

        RequestParams params = new RequestParams();
        if ("100".equals(type) || "101".equals(type)) {
            params.put("teacherid", id);
            params.put("userid", getCurrentUserId());
            execApi(ApiType.TEACHERCONTENT, params);
        } else if ("102".equals(type) || "103".equals(type)) {
            params.put("liveid", id);
            params.put("userid", getCurrentUserId());
            execApi(ApiType.LIVECONTENT, params);
        }
    }

}
