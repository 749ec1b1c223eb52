/*
 * Lists the user's messages from the first page of MESSAGECENTER and opens ActivityMessageInfo
 * with the tapped item passed as the "data" extra. A long press on an item whose is_read is "0"
 * asks for confirmation and sends DELETEMESSAGE for it. The delete reply removes the entry at
 * delPosition from list and refreshes the adapter. list is replaced on every message-center reply
 * and is read by the click handlers, the dialog and the delete reply.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.MessageCenterAdapter;
import com.melvebex.aiyinshengyn.bean.MessageCenterBean;
import com.melvebex.aiyinshengyn.net.util.Util;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;

import java.util.List;

public class ActivityMessageCenter extends BaseActivity {

    private ListView lv_message_center;
    private MessageCenterAdapter adapter;
    private List<MessageCenterBean.MessageInfo> list;
    /**
     * Index of the long-pressed row. It is kept in a field because the dialog's click and the
     * later delete reply both run after the long-click handler has returned.
     */
    private int delPosition;

    @Override
    public int getLayout() {
        return R.layout.activity_message_center;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setLeftImageBack();
        setTitle("消息中心");
        lv_message_center = (ListView) findViewById(R.id.lv_message_center);
        requestData();
        showProgressDialog();
        lv_message_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext,ActivityMessageInfo.class);
                // The message goes as a Serializable extra, which ActivityMessageInfo reads back
                // with getSerializableExtra.
                intent.putExtra("data",list.get(position));
                startActivity(intent);
            }
        });
        lv_message_center.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int location, long id) {
                delPosition=location;
                // Only unread ("0") items offer deletion; others do nothing. Returning true
                // consumes the long press in both cases, so no item click follows.
                if(list.get(location).is_read.equals("0")){
                    Util.createBigDialog("确定取消？", "取消", "确定", ActivityMessageCenter.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the id at delPosition only when the user confirms, not when
                            // the dialog opens.
                            deleteMessage(list.get(delPosition).id);
                            showProgressDialog("删除中");
                            Util.dialog.dismiss();
                        }
                    });
                }
                return true;
            }
        });
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {
        // The dialog is dismissed for any reply, whether it answers a list request or a delete.
        disMissDialog();
        if(ApiType.MESSAGECENTER.equals(req.getApi())){
            MessageCenterBean result = (MessageCenterBean) req.getData();
            list = result.result;
            if(adapter==null){
                adapter=new MessageCenterAdapter(mContext);
                adapter.setList(list);
                lv_message_center.setAdapter(adapter);
            }else {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }else if(ApiType.DELETEMESSAGE.equals(req.getApi())){
            ShowToast("删除成功");
            // The row is removed locally instead of reloading the list from the server.
            list.remove(delPosition);
            if(adapter==null){
                adapter=new MessageCenterAdapter(mContext);
                adapter.setList(list);
                lv_message_center.setAdapter(adapter);
            }else {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void requestData(){
        RequestParams params = new RequestParams();
        params.put("userid",getCurrentUserId());
        // Always requests page 1; this screen has no paging.
        params.put("page",1);
        execApi(ApiType.MESSAGECENTER,params);
    }

    private void deleteMessage(String id){
        RequestParams params = new RequestParams();
        params.put("token",getToken());
        params.put("userid",getCurrentUserId());
        params.put("id",id);
        execApi(ApiType.DELETEMESSAGE,params);
    }
}
