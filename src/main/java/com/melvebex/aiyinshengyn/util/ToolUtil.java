package com.melvebex.aiyinshengyn.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Sizes, screen metrics and the checks on what users type.
 */
public class ToolUtil {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getWindowsHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/** A mainland mobile number: 11 digits starting with 13-19. */
	public static boolean isMobileValid(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** Password strength: how many of letters, digits and other characters it mixes (1 to 3). */
	public static int checkPassword(String password) {
		int kinds = 0;
		if (password.matches(".*[A-Za-z].*")) {
			kinds++;
		}
		if (password.matches(".*\\d.*")) {
			kinds++;
		}
		if (password.matches(".*[^A-Za-z\\d].*")) {
			kinds++;
		}
		return Math.max(kinds, 1);
	}

	/** The time in milliseconds that the date, written in the pattern, stands for; 0 if unreadable. */
	public static long getTimeStamp(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Whether a picked day (the time of its start) is today or later. */
	public static boolean reducedTime(long day) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return day >= today.getTimeInMillis();
	}
}
