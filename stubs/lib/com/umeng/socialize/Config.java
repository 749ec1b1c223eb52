package com.umeng.socialize;

import android.app.Dialog;

/** Stand-in for Umeng social's settings (the SDK is not served by any registry). */
public class Config {
	public static Dialog dialog;
}
