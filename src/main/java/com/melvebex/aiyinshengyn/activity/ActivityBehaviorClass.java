/*
 * Shows the conduct category page for the current school in a WebView, with the school id from
 * ApiType added as a query parameter.
 */
package com.melvebex.aiyinshengyn.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.BehaviorClassAdapter;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;

import java.util.List;

import org.json.JSONObject;

public class ActivityBehaviorClass extends BaseActivity
{

    private List<JSONObject> messages;
    private ListView messageList;
    private BehaviorClassAdapter messageAdapter;
    private WebView mWebView;
    @Override
    public void OnActCreate(Bundle savedInstanceState)
    {
        initView();
    }

    @Override
    public int getLayout()
    {
        return R.layout.activity_behavior_class;
    }

    @Override
    public void OnViewClick(View v)
    {

    }

    private void initView(){
        setLeftImageBack();
        setTitle("操行分类");
        mWebView = (WebView) findViewById(R.id.wv_about);
        // The page is loaded once in initView, and nothing else in this screen reloads it.
        mWebView.loadUrl("http://web.campus-service.example/home/index/getBehavior?schoolid=" + ApiType.schoolid);
    }

    @Override
    public void onResponsed(Request req)
    {
        // Responses only close the progress dialog, since the page content comes from the WebView
        // itself.
        disMissDialog();
    }
}
