/*
 * Shows a progress dialog and at once opens the zxing CaptureActivity scanner. Coming back to this
 * screen, or any response arriving through onResponsed, dismisses the dialog.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.zxing.activity.CaptureActivity;

public class ActivityScan extends BaseActivity {
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	public int getLayout() {
		// Borrows the questionnaire completion page's layout.
		return R.layout.activity_questionok_info;
	}

	@Override
	public void OnViewClick(View v) {

	}

	private void initView() {
		setLeftImageBack();
		showProgressDialog();

		// Started without a result request, so no scan result comes back to this screen.
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivity(intent);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the scanner: no request follows, so nothing else dismisses the dialog.
		disMissDialog();
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
	}
}
