package com.melvebex.aiyinshengyn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvebex.aiyinshengyn.MyApplication;

/**
 * One SharedPreferences file, read and written as strings.
 */
public class PreferenceUtil {
	private SharedPreferences preferences;

	public void init(Context context, String fileName) {
		// BaseFragment may pass a null context before its view exists.
		Context ctx = context != null ? context : MyApplication.getInstance();
		preferences = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
