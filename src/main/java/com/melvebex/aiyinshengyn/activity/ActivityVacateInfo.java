/*
 * Shows one leave request's details, keyed by the trade_sn and types extras of the launching
 * intent. Each onResume sends the detail request, and also the approval request unless types is
 * "2"; both replies land in onResponsed. The detail reply fills the text views, sets the state
 * label and its text color, and shows or hides the approval rows and the erweima image. The
 * approval reply depends on the types field, refreshed at the start of every reply, and on the
 * state label text the detail reply writes, then fills up to five opinion rows.
 */
package com.melvebex.aiyinshengyn.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.VacateInfoBean;
import com.melvebex.aiyinshengyn.bean.VacateInfoStatuBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivityVacateInfo extends BaseActivity {
	private TextView trade_sn, schoolname, username, typename, starttime,
			endtime, opentime, text, parent_tel, urgent_username, urgent_tel,
			xiantiao, tv_vacate_info_state;
	private LinearLayout statuLayout, erweimaLayour;
	private ImageView erweima;
	private String imageurl;
	/**
	 * Copy of the intent's types extra, refreshed on each reply. "1" and "2" are the only values
	 * the code acts on.
	 */
	private String types;

	@Override
	public int getLayout() {
		return R.layout.activity_vacate_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// The progress dialog opened here is closed by the first reply, or right away in initview
		// if an extra is empty.
		showProgressDialog();
		initview();

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void initview() {
		/** 设置标题 */
		setTitle("请假详情");
		setLeftImageBack();
		trade_sn = (TextView) findViewById(R.id.tv_vacate_info_trade_sn);
		schoolname = (TextView) findViewById(R.id.tv_vacate_info_schoolname);
		username = (TextView) findViewById(R.id.tv_vacate_info_username);
		typename = (TextView) findViewById(R.id.tv_vacate_info_typename);
		starttime = (TextView) findViewById(R.id.tv_vacate_info_starttime);
		endtime = (TextView) findViewById(R.id.tv_vacate_info_endtime);
		opentime = (TextView) findViewById(R.id.tv_vacate_info_opentime);
		text = (TextView) findViewById(R.id.tv_vacate_info_text);
		parent_tel = (TextView) findViewById(R.id.tv_vacate_info_prenttel);
		urgent_username = (TextView) findViewById(R.id.tv_vacate_info_urgent_username);
		urgent_tel = (TextView) findViewById(R.id.tv_vacate_info_urgent_tel);
		erweima = (ImageView) findViewById(R.id.iv_vacate_info_erweima);
		erweimaLayour = (LinearLayout) findViewById(R.id.layout_vacate_info_erweima);
		statuLayout = (LinearLayout) findViewById(R.id.layout_vacate_info_statu);
		xiantiao = (TextView) findViewById(R.id.tv_vacate_info_xiantiao);
		tv_vacate_info_state = (TextView) findViewById(R.id.tv_vacate_info_state);
		String tn = getIntent().getStringExtra("trade_sn");
		String tp = getIntent().getStringExtra("types");
		String st = getIntent().getStringExtra("statu");
		System.out.println(tn + ":" + tp + ":" + st);
		// An empty trade_sn or types shows a toast and closes the dialog. The screen stays open
		// and onResume still sends the requests.
		if (tn.isEmpty() || tp.isEmpty()) {
			ShowToast("暂无数据");
			disMissDialog();
		}
	}

	@Override
	protected void onResume() {
		// Runs after OnActCreate and again each time the screen returns to the front. Both
		// requests are re-sent and the views refilled on every resume, without a progress dialog
		// after the first round.
		super.onResume();
		RequestData();
		String types = getIntent().getStringExtra("types");
		// Types "2" skips the approval request, just as the detail branch hides the approval rows
		// for that value.
		if (!(types.equals("2"))) {
			RequestStaty();
		}
	}

	private void RequestData() {
		RequestParams params = new RequestParams();
		params.put("trade_sn", getIntent().getStringExtra("trade_sn"));
		execApi(ApiType.VACATEINFOBEAN, params);

	}

	private void RequestStaty() {
		RequestParams params = new RequestParams();
		params.put("trade_sn", getIntent().getStringExtra("trade_sn"));
		execApi(ApiType.VACATEINFOSTATUBEAN, params);
	}

	@Override
	public void onResponsed(Request req) {

		// Every reply closes the dialog and refreshes types from the intent before either branch
		// runs.
		disMissDialog();
		types = getIntent().getStringExtra("types");
		String tsn = getIntent().getStringExtra("trade_sn");
		boolean info = (ApiType.VACATEINFOBEAN).equals(req.getApi());
		// The detail branch runs only for a VACATEINFOBEAN reply with a non-empty trade_sn.
		if (!tsn.isEmpty()) {
			if (info & !tsn.isEmpty()) {
				VacateInfoBean result = (VacateInfoBean) req.getData();
				VacateInfoBean.VacateInfoResult infoResult = result
						.getResult();
				String type = infoResult.getTypes();
				String status = infoResult.getStatu();
				System.out.println(status);
				trade_sn.setText(infoResult.getTrade_sn());
				schoolname.setText(infoResult.getClassroom());
				username.setText(infoResult.getUsername());
				typename.setText(infoResult.getTypename());
				starttime.setText(infoResult.getStarttime());
				opentime.setText(infoResult.getOpentime());
				endtime.setText(infoResult.getEndtime());
				text.setText(infoResult.getText());
				parent_tel.setText(infoResult.getParent_tel());
				urgent_username.setText(infoResult.getUrgent_username());
				urgent_tel.setText(infoResult.getUrgent_tel());

				// The label follows the server's types. "2" shows 已撤销, and "1" shows the server
				// status only when the intent types is also "1". An empty value shows a toast and
				// closes the screen. Any other pair keeps the earlier label text.
				if (infoResult.getTypes().equals("2")) {
					tv_vacate_info_state.setText("已撤销");
				} else if (infoResult.getTypes().equals("1") & types.equals("1")) {
					tv_vacate_info_state.setText(status);
				} else if (infoResult.getTypes().isEmpty()) {
					ShowToast("没有数据");
					finish();

				}
				// The next blocks set the label's text color by status unless types is "2": 拒绝
				// gets red, 处理中 gray, and 同意 the title color. The 同意 test checks the intent types,
				// and the other two check the server types.
				if ((status.equals("拒绝")) && !type.equals("2")) {
					GradientDrawable gd2 = new GradientDrawable();
					gd2.setColor(Color.parseColor("#bf0e34"));
					gd2.setCornerRadius(18);
					tv_vacate_info_state.setTextColor(getResources().getColor(
							R.color.search_grade_red));

				}

				if (status.equals("处理中") && !type.equals("2")) {
					GradientDrawable gd3 = new GradientDrawable();
					gd3.setColor(Color.parseColor("#999999"));
					gd3.setCornerRadius(18);
					tv_vacate_info_state.setTextColor(getResources().getColor(
							R.color.deeper_gray_color));

				}

				// An empty status replaces any label text set above with 未知. The later 同意 test
				// then fails and no image is loaded.
				if (status.isEmpty()) {
					tv_vacate_info_state.setText("未知");

				}

				if (status.equals("同意") && !types.equals("2")) {
					GradientDrawable gd3 = new GradientDrawable();
					gd3.setColor(Color.parseColor("#2abcb2"));
					gd3.setCornerRadius(18);
					tv_vacate_info_state.setTextColor(getResources().getColor(
							R.color.title_bg_color));

				}

				if (type.equals("2")
						|| tv_vacate_info_state.getText().equals("已撤销")) {
					GradientDrawable gd4 = new GradientDrawable();
					gd4.setColor(Color.parseColor("#f6960d"));
					gd4.setCornerRadius(18);

				}

				// Intent types "2" hides the status rows, the xiantiao view and the erweima area.
				if (types.equals("2")) {
					statuLayout.setVisibility(View.GONE);
					xiantiao.setVisibility(View.GONE);
					erweimaLayour.setVisibility(View.GONE);
				}

				// For intent types "1" and a label other than 已撤销, the status rows are shown. The
				// erweima area shows only when the label reads 同意, with an image loaded from a URL
				// built from trade_sn, resized by Picasso to 350 by 350 and center-cropped.
				if (!tv_vacate_info_state.getText().equals("已撤销")
						& types.equals("1")) {

					statuLayout.setVisibility(View.VISIBLE);
					xiantiao.setVisibility(View.VISIBLE);
					erweimaLayour.setVisibility(View.GONE);

					if (tv_vacate_info_state.getText().toString()
							.equals("同意")) {
						statuLayout.setVisibility(View.VISIBLE);
						xiantiao.setVisibility(View.VISIBLE);
						erweimaLayour.setVisibility(View.VISIBLE);
						imageurl = "http://app.school-service.example/code.php?text="
								+ getIntent().getStringExtra("trade_sn");
						Picasso.with(mContext).load(imageurl)
								.resize(350, 350).centerCrop().into(erweima);
					} else {
						erweimaLayour.setVisibility(View.GONE);
					}
				}

			}

		}

		// This branch reads the label text written by the detail reply. If this reply is handled
		// first, the label still holds its layout text.
		if ((ApiType.VACATEINFOSTATUBEAN).equals(req.getApi())) {

			if (!tv_vacate_info_state.getText().equals("已撤销")
					& types.equals("1")) {

				VacateInfoStatuBean resultStatu = (VacateInfoStatuBean) req
						.getData();
				VacateInfoStatuBean.VacateInfoStatuResult infoStatuResult = resultStatu
						.getResult();

				List<VacateInfoStatuBean.VacateInfoStatuResult.VacateStatuYijianResult> yijianResults = infoStatuResult
						.getYijian();

				if (yijianResults.isEmpty()) {
					ShowToast("暂无审批数据");
				}

				// 组件
				TextView info1 = (TextView) findViewById(R.id.tv_vacate_info_info1);
				TextView info2 = (TextView) findViewById(R.id.tv_vacate_info_info2);
				TextView info3 = (TextView) findViewById(R.id.tv_vacate_info_info3);
				TextView info4 = (TextView) findViewById(R.id.tv_vacate_info_info4);
				TextView info5 = (TextView) findViewById(R.id.tv_vacate_info_info5);

				LinearLayout layoutInfo4 = (LinearLayout) findViewById(R.id.layout_vacate_info_IF4);
				LinearLayout layoutInfo5 = (LinearLayout) findViewById(R.id.layout_vacate_info_IF5);

				// Three or more opinions fill the first three rows. Exactly 4, or 5 and more, fill
				// the optional rows; entries past the fifth are not shown.
				if ((yijianResults.size() == 3) || yijianResults.size() > 3) {
					info1.setText(yijianResults.get(0).getInfo());
					info2.setText(yijianResults.get(1).getInfo());
					info3.setText(yijianResults.get(2).getInfo());
					System.out.println(yijianResults.size());
					// For exactly four opinions, an empty fourth text hides row 4 instead of
					// showing a blank row.
					if (yijianResults.size() == 4) {
						String s4 = yijianResults.get(3).getInfo();

						if (s4.isEmpty()) {
							layoutInfo4.setVisibility(View.GONE);
						} else {
							layoutInfo4.setVisibility(View.VISIBLE);
							info4.setText(yijianResults.get(3).getInfo());
						}
					}

					if (yijianResults.size() >= 5) {
						String s4 = yijianResults.get(3).getInfo();
						String s5 = yijianResults.get(4).getInfo();
						if (s4.isEmpty() || s5.isEmpty()) {

							// When only one of the fourth and fifth opinions is empty, the
							// non-empty one goes into row 4 and row 5 is hidden. For example, an
							// empty fourth and a fifth of "ok" show "ok" in row 4. When both are
							// empty, neither test matches and rows 4 and 5 stay as they were.
							if (s4.isEmpty() && !s5.isEmpty()) {
								layoutInfo4.setVisibility(View.VISIBLE);
								layoutInfo5.setVisibility(View.GONE);
								info4.setText(s5);
							}

							if (s5.isEmpty() && !s4.isEmpty()) {
								layoutInfo4.setVisibility(View.VISIBLE);
								layoutInfo5.setVisibility(View.GONE);
								info4.setText(s4);
							}
						} else {
							layoutInfo4.setVisibility(View.VISIBLE);
							layoutInfo5.setVisibility(View.VISIBLE);
							info4.setText(yijianResults.get(3).getInfo());
							info5.setText(yijianResults.get(4).getInfo());
						}
					}

				} else if (yijianResults.size() == 2) {
					info1.setText(yijianResults.get(0).getInfo());
					info2.setText(yijianResults.get(1).getInfo());
				} else if (yijianResults.size() == 1
						&& !yijianResults.get(0).getInfo().isEmpty()) {

					// A single non-empty opinion fills row 1 only.
					info1.setText(yijianResults.get(0).getInfo());
				} else if (!yijianResults.isEmpty()
						&& yijianResults.get(0).getInfo().isEmpty()) {
					// Reached only for a one-element list whose text is empty, since lists of two
					// or more are handled above. Row 1 then reads 无.
					info1.setText("无");
				} else if (yijianResults.isEmpty()) {
					ShowToast("暂无审批数据");
				} else {
					yijianResults.clear();
				}

				// The opinion list is emptied after its texts are copied into the rows.
				yijianResults.clear();
			}

		}
	}
}
