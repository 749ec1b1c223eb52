/*
 * Lists push messages for one menu, named by the "type" intent extra, under the title from the
 * "title" extra. volley posts the school id, the stored school number and that type to a
 * message-list endpoint. It keeps the parsed entries of the result array in messages and attaches
 * a new MessageAdapter built over them. Tapping a row passes that message's id to
 * PushMessageDetailActivity. No execApi call is made here, and onResponsed only dismisses the
 * dialog.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MyApplication;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.MessageAdapter;
import com.melvebex.aiyinshengyn.bean.MwssageBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePushListActivity extends BaseActivity {

    private ListView messageList;
    private MessageAdapter messageAdapter;
    /**
     * Read once from the intent and sent as menu_id.
     */
    private String type;
    private String push_title;
    /**
     * Null until the first successful response, then replaced by each one; the row click reads
     * from it by position.
     */
    private List<JSONObject> messages;

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public int getLayout() {
        return R.layout.push_message_list;
    }

    @Override
    public void OnViewClick(View v) {

    }

    private void initView() {

        setLeftImageBack();
        type=getIntent().getStringExtra("type");
        push_title = getIntent().getStringExtra("title");


        setTitle(push_title);
        messageList= (ListView) findViewById(R.id.lv_listview_mess_list);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext,PushMessageDetailActivity.class);
                // A message without an id still opens the detail screen, just without the id
                // extra.
                try {
                    intent.putExtra("id",messages.get(position).getString("id"));
                } catch (JSONException e) {
                }
                startActivity(intent);
            }
        });

        volley();
    }


    private void volley() {
        String url="http://app.campus-service.example/appManager/message/getMessageList.html";
        StringRequest request=new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("----------VolleyYes",response);
                try {

                    // Each response gets a new list, so reloading never duplicates rows. If
                    // parsing stops partway, messages holds the rows read so far and the list
                    // keeps its previous adapter.
                    messages=new ArrayList<JSONObject>();


                    JSONObject jsonObject=new JSONObject(response);
                    // result is a string that is parsed again as a JSON array.
                    JSONArray array=new JSONArray(jsonObject.getString("result"));

                    Log.i("----------VolleyYes",response);

                    for (int i=0;i<array.length();i++){
                        JSONObject item = (JSONObject) array.get(i);
                        // Each field is read with getString, so an item missing createtime, id,
                        // ispush, title or type throws and ends the loop at that item. The raw
                        // JSON item, not this bean, is what gets stored.
                        MwssageBean mwssageBean=new MwssageBean();
                        mwssageBean.setCreatetime(item.getString("createtime"));
                        mwssageBean.setId(item.getString("id"));
                        mwssageBean.setIspush(item.getString("ispush"));
                        mwssageBean.setTitle(item.getString("title"));
                        mwssageBean.setType(item.getString("type"));


                        messages.add(item);
                    }


                    System.out.println(Arrays.asList(messages));
                    // The adapter is rebuilt and reattached on every response; 100 is passed to
                    // its constructor unchanged.
                    messageAdapter=new MessageAdapter(mContext,100);

                    messageAdapter.setList(messages);


                    messageList.setAdapter(messageAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // String.valueOf keeps a null message from reaching Log.i.
                Log.i("----------VolleyNo",String.valueOf(error.getLocalizedMessage()));

            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> maps=new HashMap<String,String>();
                // schoolid comes from ApiType, username is the stored school number (empty if
                // none) and menu_id is the type extra.
                maps.put("schoolid",""+ApiType.schoolid );
                maps.put("username",sp.getString("schoolnumber",""));
                maps.put("menu_id",type);
                return maps;
            }
        };
        MyApplication.getHttpQueue().add(request);
    }

    @Override
    public void onResponsed(Request req) {
        disMissDialog();
    }
}
