package com.melvebex.aiyinshengyn.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The "get code" button's countdown: it shows the seconds left and takes no taps until the end.
 */
public class CountDownUtil extends CountDownTimer {
	private final TextView button;

	public CountDownUtil(long millisInFuture, long countDownInterval, TextView button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText("重新获取");
		button.setClickable(true);
	}
}
