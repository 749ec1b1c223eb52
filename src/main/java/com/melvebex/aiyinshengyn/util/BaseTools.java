package com.melvebex.aiyinshengyn.util;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseTools {
	/**
	 * A readable file path for a picked or taken picture: a file Uri's own path, or else a copy of
	 * the content in the app's cache; null if it can't be read.
	 */
	public static String getImageAbsolutePath(Activity context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			File copy = new File(context.getCacheDir(), "picked-" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return copy.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}
}
