/*
 * Inherits all WeChat callback handling from WXCallbackActivity, adding nothing.
 */
package com.melvebex.aiyinshengyn.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
