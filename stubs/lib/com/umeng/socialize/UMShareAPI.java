package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng social's sign-in (WeChat and QQ are sign-in services that can't be had
 * here): it signs nobody in by itself and cancels, unless a test's own call gave it the identity
 * that the platform answers with.
 */
public class UMShareAPI {
	private static final UMShareAPI api = new UMShareAPI();
	private final Map<SHARE_MEDIA, Map<String, String>> identities = new HashMap<SHARE_MEDIA, Map<String, String>>();

	public static UMShareAPI get(Context context) {
		return api;
	}

	/** For tests only: the identity (openid, access_token) that platform answers with. */
	public void setIdentity(SHARE_MEDIA platform, Map<String, String> identity) {
		identities.put(platform, identity);
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> identity = identities.get(platform);
		if (identity == null) {
			listener.onCancel(platform, 0);
		} else {
			listener.onComplete(platform, 0, identity);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
