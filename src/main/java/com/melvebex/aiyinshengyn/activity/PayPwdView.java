package com.melvebex.aiyinshengyn.activity;

/**
 * The pay-password keypad's contract: whoever takes the typed password implements InputCallBack
 * (ResultActivity). Nothing in the app creates the keypad itself.
 */
public class PayPwdView {

	public interface InputCallBack {
		void onInputFinish(String result);
	}
}
