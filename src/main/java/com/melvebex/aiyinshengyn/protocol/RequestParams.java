package com.melvebex.aiyinshengyn.protocol;

import com.melvebex.aiyinshengyn.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of a request, with the session token already in them, and the files sent as
 * multipart parts.
 */
public class RequestParams {
	final Map<String, String> fields = new LinkedHashMap<String, String>();
	final Map<String, String> files = new LinkedHashMap<String, String>();

	public RequestParams() {
		if (BaseActivity.sp != null) {
			put("token", BaseActivity.sp.getString("token", ""));
		}
	}

	public void put(String key, String value) {
		fields.put(key, value);
	}

	public void put(String key, int value) {
		fields.put(key, String.valueOf(value));
	}

	public void putFile(String key, String filePath) {
		files.put(key, filePath);
	}

	public void remove(String key) {
		fields.remove(key);
	}
}
