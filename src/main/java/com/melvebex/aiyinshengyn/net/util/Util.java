package com.melvebex.aiyinshengyn.net.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.R;

/**
 * Wide dialogs; the one shown last stays in dialog, for the caller to dismiss.
 */
public class Util {
	public static Dialog dialog;

	/** A question with two buttons: the left one closes, the right one runs onRight. */
	public static void createBigDialog(String msg, String leftText, String rightText, Context context,
			View.OnClickListener onRight) {
		View content = View.inflate(context, R.layout.dialog_big_confirm, null);
		((TextView) content.findViewById(R.id.tv_dialog_msg)).setText(msg);
		TextView left = (TextView) content.findViewById(R.id.tv_dialog_left);
		TextView right = (TextView) content.findViewById(R.id.tv_dialog_right);
		left.setText(leftText);
		right.setText(rightText);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		right.setOnClickListener(onRight);
		createBigDialog(context, content);
	}

	/** Shows the view in a dialog as wide as the screen. */
	public static void createBigDialog(Context context, View content) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
