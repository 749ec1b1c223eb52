package com.umeng.socialize.bean;

/** Stand-in for Umeng social's platform names (the SDK is not served by any registry). */
public enum SHARE_MEDIA {
	WEIXIN, QQ
}
