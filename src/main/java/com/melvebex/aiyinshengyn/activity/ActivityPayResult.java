/*
 * Shows the outcome of a payment from string extras in the launching Intent: payee, serial number,
 * time, amount and a message. A code extra of "1000" gets the success colour, icon and a 完成
 * button, and any other code gets the error colour, icon and a 取消 button. Pressing the button
 * hands result code 4 back to the caller and closes the screen.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.MainActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.Request;

import org.json.JSONObject;

/**
 * 款支付的界面
 */
public class ActivityPayResult extends BaseActivity {

	private TextView pay, msg, user, trade, time, money;
	private JSONObject object;
	private ImageView icon;
	@Override
	public int getLayout() {
		return R.layout.activity_pay_result;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}
	/**
	 * 支付完成以后 显示的view
	 */
	private void initView() {
		setLeftImageBack();
		pay = (TextView) findViewById(R.id.pay);
		msg = (TextView) findViewById(R.id.msg);
		user = (TextView) findViewById(R.id.user);
		trade = (TextView) findViewById(R.id.trade);
		time = (TextView) findViewById(R.id.time);
		money = (TextView) findViewById(R.id.money);
		icon=(ImageView)findViewById(R.id.icon);
		setViewClick(R.id.pay);
		
		// Every field is read from getExtras(), so the caller must supply shopname, order,
		// paytime, covmoney and code.
		user.setText("收款方: "+getIntent().getExtras().getString("shopname"));
		
		Log.i("----------order",getIntent().getExtras().getString("order"));
		// When the order extra is the literal text "null", the serial number label is left empty
		// rather than showing that word.
		if (getIntent().getExtras().getString("order").equals("null") && getIntent().getExtras().getString("order")!=null) {
			trade.setText("流水号: ");
		}else{
			trade.setText("流水号: "+getIntent().getExtras().getString("order"));
		}
		
		time.setText("时   间: "+getIntent().getExtras().getString("paytime"));
		money.setText("¥"+getIntent().getExtras().getString("covmoney"));
		if (getIntent().getExtras().getString("code").equals("1000")) {
			msg.setTextColor(this.getResources().getColor(R.color.title_bg_color));
			icon.setImageDrawable(this.getResources().getDrawable(R.drawable.pay_ok3));
			msg.setText(getIntent().getExtras().getString("msg"));
			pay.setText("完成");
		}else{
			msg.setTextColor(this.getResources().getColor(R.color.search_grade_red));
			icon.setImageDrawable(this.getResources().getDrawable(R.drawable.pay_err3));
			// On failure the message is replaced only when returntxt is non-empty; otherwise the
			// msg view keeps its layout text.
			if(!TextUtils.isEmpty(getIntent().getExtras().getString("returntxt")))
				msg.setText(getIntent().getExtras().getString("returntxt"));
			pay.setText("取消");
		}
	}
	/**
	 * 按钮的点击事件
	 */
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			Intent intent= new Intent(mContext,MainActivity.class);
			// Result code 4 is returned after success and failure alike; the Intent naming
			// MainActivity only carries the result and is not started.
			setResult(4, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
	}

	private void requestData() {
	}
}
