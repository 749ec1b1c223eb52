package com.melvebex.aiyinshengyn.net.util;

import android.app.Activity;
import android.widget.Toast;

import com.melvebex.aiyinshengyn.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state: the screens not yet destroyed, and toasts shown on the application context.
 */
public class App {
	private static final App app = new App();
	public final List<Activity> unDestroyActivityList = new ArrayList<Activity>();

	public static App getApp() {
		return app;
	}

	public void showToast(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
