/*
 * Shows one message passed in as the Serializable "data" extra. Title, content and time are set
 * only when non-empty, so the layout's defaults stay otherwise. It then sends MESSAGEINFO with the
 * message id and user id; onResponsed is empty, so nothing on this screen uses the reply.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.MessageCenterBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

public class ActivityMessageInfo extends BaseActivity {

    private TextView title;
    private TextView content;
    private TextView time;
    private MessageCenterBean.MessageInfo data;

    @Override
    public int getLayout() {
        return R.layout.activity_message_info;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private  void  initView(){
        setTitle("消息中心");
        setLeftImageBack();
        // The screen depends on this extra: the field reads below and requestData() all go through
        // data.
        data = (MessageCenterBean.MessageInfo) getIntent().getSerializableExtra("data");
        title = (TextView) findViewById(R.id.tv_message_info_title);
        content = (TextView) findViewById(R.id.tv_message_info_content);
        time = (TextView) findViewById(R.id.tv_message_info_time);
        if(!TextUtils.isEmpty(data.content))
            content.setText(data.content);
        if(!TextUtils.isEmpty(data.createtime))
            time.setText(data.createtime);
        if(!TextUtils.isEmpty(data.title))
            title.setText(data.title);
        requestData();
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {

    }

    private void requestData(){
        RequestParams params = new RequestParams();
        // Uses the id from the passed message, so no separate id extra is needed.
        params.put("id",data.id);
        params.put("userid",getCurrentUserId());
        execApi(ApiType.MESSAGEINFO,params);
    }
}
