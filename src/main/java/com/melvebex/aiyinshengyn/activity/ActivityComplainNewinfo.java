/*
 * Shows one complaint's details and its approval trail, loaded by two requests keyed by the
 * "trade_sn" intent extra, which onResume sends each time the screen returns. Both replies, and
 * any repeat-complaint reply, come back through onResponsed, which branches on the API type. The
 * details reply fills the text fields and sets the state label, and the status reply fills up to
 * five opinion rows. The state label is shared state: after every reply its text decides whether
 * the two action buttons get click handlers and whether the status rows are drawn, so the result
 * depends on which reply arrives first.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.bean.ComplainInfoStatuBean;
import com.melvebex.aiyinshengyn.bean.ComplainNewinfoBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.protocol.ResponseResult;
import com.melvebex.aiyinshengyn.view.StarBar;

import java.util.List;

public class ActivityComplainNewinfo extends BaseActivity {

	/**
	 * Detail text fields bound once in initview; the reply handlers write to them without null
	 * checks, so initview must run before any reply is handled.
	 */
	private TextView trade_sn,username,schoolname,typename,zhuangtai,time,biaoti,content,yicichuli,ercichuli;
	private LinearLayout shensupingjialayout,chulifankuiLayour;
	private TextView fankuipingjia;
	private TextView xiantiao;
	private String imageurl;
	private String types;
	/**
	 * The two action buttons; they get click handlers only after the state label reads "已完成".
	 */
	private TextView zaicipingjia ,zaicitousu;
	/**
	 * Status container whose visibility both the details reply and the status reply change, so the
	 * reply handled last decides it.
	 */
	private LinearLayout statuLayout;
	private StarBar rb_fankuipingfen;
	private LinearLayout statuAllLayout;
	private ImageView iv_info1;
	/**
	 * Rows for up to five approval opinions from the status reply; rows four and five sit in
	 * lyinfo4 and lyinfo5 so they can be hidden.
	 */
	private TextView tv_info1,tvinfo2,tvinfo3,tvinfo4,tvinfo5;
	private LinearLayout lyinfo4,lyinfo5;
	@Override
	public int getLayout() {
		return R.layout.activity_complain_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// The dialog opened here is closed by the first reply of either kind, so the second
		// request may still be pending after it closes.
		showProgressDialog();
		initview();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Both requests are sent again on each resume, so returning from the evaluation screen
		// reloads the data; their replies may arrive in either order.
		requestData();
		RequestStaty();
	}
	
	public void initview() {
		setTitle("投诉详情");// 设置中间标题
		setLeftImageBack();// 左上角返回按钮
		trade_sn = (TextView) findViewById(R.id.tv_complain_info_trade_sn);// 交易号
		username = (TextView) findViewById(R.id.tv_complain_info_username);// 投诉人
		schoolname = (TextView) findViewById(R.id.tv_complain_info_schoolname);// 学校
		typename = (TextView) findViewById(R.id.tv_complain_info_typename);// 投诉类型
		zhuangtai = (TextView) findViewById(R.id.tv_complain_info_zhuangtai);
		time = (TextView) findViewById(R.id.tv_complain_info_timec);
		biaoti = (TextView) findViewById(R.id.tv_complain_info_biaoti);
		content = (TextView) findViewById(R.id.tv_complain_info_textc);
		yicichuli = (TextView) findViewById(R.id.tv_complain_info_yicichuli);
		ercichuli = (TextView) findViewById(R.id.tv_complain_info_ercichuli);
		rb_fankuipingfen  = (StarBar) findViewById(R.id.rb_fangkuipingfen);
		fankuipingjia = (TextView) findViewById(R.id.tv_complain_info_fankuipingjia);
		xiantiao = (TextView) findViewById(R.id.tv_complain_info_xiantiao);
		zaicipingjia = (TextView) findViewById(R.id.tv_complain_info_feedback_zaicipingjia);
		zaicitousu = (TextView) findViewById(R.id.tv_complain_info_zaicitousu);
		statuLayout = (LinearLayout) findViewById(R.id.dddd1);
		statuAllLayout = (LinearLayout) findViewById(R.id.layout_complain_info_statu1);
		chulifankuiLayour = (LinearLayout) findViewById(R.id.layout_chulifankui);
		shensupingjialayout = (LinearLayout) findViewById(R.id.layout_complain_info_tousupingjia);
		lyinfo4 = (LinearLayout) findViewById(R.id.layout_complain_info_IF4);
		lyinfo5 = (LinearLayout) findViewById(R.id.layout_complain_info_IF5);
		iv_info1 = (ImageView) findViewById(R.id.iv_complain_info_info1);
		tv_info1 = (TextView) findViewById(R.id.tv_complain_info_info1);
		tvinfo2 = (TextView) findViewById(R.id.tv_complain_info_info2);
		tvinfo3 = (TextView) findViewById(R.id.tv_complain_info_info3);
		tvinfo4 = (TextView) findViewById(R.id.tv_complain_info_info4);
		tvinfo5 = (TextView) findViewById(R.id.tv_complain_info_info5);
		
	}

	@Override
	public void OnViewClick(View v) {
		
	}

	@Override
	public void onResponsed(Request req) {
		// Every reply closes the progress dialog, whatever its API type.
		disMissDialog();
		
		if (ApiType.COMPLAINNEWINFOBEAN.equals(req.getApi())) {
			///分析数据
			ComplainNewinfoBean complainNewinfoBean = (ComplainNewinfoBean) req.getData();
			ComplainNewinfoBean.ComplainNewInfoResult result = complainNewinfoBean.getResult();
			// state is a string code from "1" to "5"; each branch below sets a matching label, and
			// any other value leaves the label and the result texts unchanged.
			String state = result.getState();
			trade_sn.setText(result.getTrade_sn());//交易号
			username.setText(result.getUsername());//投诉人
			schoolname.setText(result.getClassroom());//学校
			typename.setText(result.getTypename());//投诉类型
			time.setText(result.getStarttime());//提交时间
			biaoti.setText(result.getTitle());//标题
			content.setText(result.getText());//详细内容
			// Completed: the evaluation and status sections are shown. As in every branch, an
			// empty resone, restwo or con shows "暂无" instead, e.g. resone "" gives yicichuli the
			// text "暂无".
			if (state.equals("3")) {
				GradientDrawable gd3 =new GradientDrawable();
				gd3.setColor(Color.parseColor("#2abcb2"));
				gd3.setCornerRadius(18);
				zhuangtai.setText("已完成");
				shensupingjialayout.setVisibility(View.VISIBLE);
				statuLayout.setVisibility(View.VISIBLE);
				statuAllLayout.setVisibility(View.VISIBLE);
				if (!result.getResone().isEmpty()) {
					yicichuli.setText(result.getResone());
				}else {
					yicichuli.setText("暂无");
				}
				if (!result.getRestwo().isEmpty()) {
					ercichuli.setText(result.getRestwo());
				}else {
					ercichuli.setText("暂无");
				}
				if (!result.getCon().isEmpty()) {
					fankuipingjia.setText(result.getCon());
				}else {
					fankuipingjia.setText("暂无");
				}
				
				if (!result.getSco().isEmpty()) {
					// The score arrives as text and is parsed to the star count, e.g. "4.5" gives
					// 4.5f; an empty score sets the bar to zero.
					float sc = Float.parseFloat(result.getSco());
					rb_fankuipingfen.setStarMark(sc);
					rb_fankuipingfen.setVisibility(View.VISIBLE);
				}else {
					rb_fankuipingfen.setStarMark(0);
				}
			}
			
			// Not yet accepted: the star bar, opinion icon and status rows are hidden and row one
			// shows a pending note. A status reply handled after this one shows statuLayout and
			// iv_info1 again, and a non-empty score below shows the bar again.
			if (state.equals("1")) {
				GradientDrawable gd1 =new GradientDrawable();
				gd1.setColor(Color.parseColor("#999999"));
				gd1.setCornerRadius(18);
				zhuangtai.setText("未受理");
				
				rb_fankuipingfen.setVisibility(View.INVISIBLE);
				iv_info1.setVisibility(View.INVISIBLE);
				tv_info1.setVisibility(View.VISIBLE);
				tv_info1.setText("正在审核中");
				statuLayout.setVisibility(View.GONE);
				
				if (!result.getResone().isEmpty()) {
					yicichuli.setText(result.getResone());
				}else {
					yicichuli.setText("暂无");
				}
				if (!result.getRestwo().isEmpty()) {
					ercichuli.setText(result.getRestwo());
				}else {
					ercichuli.setText("暂无");
				}
				if (!result.getCon().isEmpty()) {
					fankuipingjia.setText(result.getCon());
				}else {
					fankuipingjia.setText("暂无");
				}
				
				if (!result.getSco().isEmpty()) {
					float sc = Float.parseFloat(result.getSco());
					rb_fankuipingfen.setStarMark(sc);
					rb_fankuipingfen.setVisibility(View.VISIBLE);
				}else {
					rb_fankuipingfen.setStarMark(0);
				}
			}
			
			// Answered: only the texts and stars are updated; visibility stays as earlier replies
			// or the layout left it.
			if (result.getState().equals("2")) {
				GradientDrawable gd2 =new GradientDrawable();
				gd2.setColor(Color.parseColor("#04895c"));
				gd2.setCornerRadius(18);
				zhuangtai.setText("已答复");
				
				if (!result.getResone().isEmpty()) {
					yicichuli.setText(result.getResone());
				}else {
					yicichuli.setText("暂无");
				}
				if (!result.getRestwo().isEmpty()) {
					ercichuli.setText(result.getRestwo());
				}else {
					ercichuli.setText("暂无");
				}
				if (!result.getCon().isEmpty()) {
					fankuipingjia.setText(result.getCon());
				}else {
					fankuipingjia.setText("暂无");
				}
				
				if (!result.getSco().isEmpty()) {
					float sc = Float.parseFloat(result.getSco());
					rb_fankuipingfen.setStarMark(sc);
					rb_fankuipingfen.setVisibility(View.VISIBLE);
				}else {
					rb_fankuipingfen.setStarMark(0);
				}
			}
			
			if (result.getState().equals("4")) {
				GradientDrawable gd4 =new GradientDrawable();
				gd4.setColor(Color.parseColor("#f6960d"));
				gd4.setCornerRadius(18);
				zhuangtai.setText("已撤销");
				
				// A status response handled later leaves this layout hidden, as the state now
				// reads "已撤销"; one handled earlier has already shown it.
				statuAllLayout.setVisibility(View.GONE);
				if (!result.getResone().isEmpty()) {
					yicichuli.setText(result.getResone());
				}else {
					yicichuli.setText("暂无");
				}
				if (!result.getRestwo().isEmpty()) {
					ercichuli.setText(result.getRestwo());
				}else {
					ercichuli.setText("暂无");
				}
				if (!result.getCon().isEmpty()) {
					fankuipingjia.setText(result.getCon());
				}else {
					fankuipingjia.setText("暂无");
				}
				
				if (!result.getSco().isEmpty()) {
					float sc = Float.parseFloat(result.getSco());
					rb_fankuipingfen.setStarMark(sc);
					rb_fankuipingfen.setVisibility(View.VISIBLE);
				}else {
					rb_fankuipingfen.setStarMark(0);
				}
	}
			
			// Complained again: handled like the answered state, changing only texts and stars.
			if (result.getState().equals("5")) {
					
					GradientDrawable gd5 =new GradientDrawable();
					gd5.setColor(Color.parseColor("#f6960d"));
					gd5.setCornerRadius(18);
				zhuangtai.setText("已投诉");
				
				if (!result.getResone().isEmpty()) {
					yicichuli.setText(result.getResone());
				}else {
					yicichuli.setText("暂无");
				}
				if (!result.getRestwo().isEmpty()) {
					ercichuli.setText(result.getRestwo());
				}else {
					ercichuli.setText("暂无");
				}
				if (!result.getCon().isEmpty()) {
					fankuipingjia.setText(result.getCon());
				}else {
					fankuipingjia.setText("暂无");
				}
				
				if (!result.getSco().isEmpty()) {
					float sc = Float.parseFloat(result.getSco());
					rb_fankuipingfen.setStarMark(sc);
					rb_fankuipingfen.setVisibility(View.VISIBLE);
				}else {
					rb_fankuipingfen.setStarMark(0);
				}
			}
			}
		
		
		// Reply to the repeat complaint sent by RequestZaici; code "1000" counts as success and
		// shows the server message followed by a fixed success toast.
		if (ApiType.AGAINCOMPLAIN.equals(req.getApi())) {
			disMissDialog();
			ResponseResult result = req.getData();
			 if (result.getCode().equals("1000")){
				 ShowToast(result.getMsg());
				 ShowToast("再次投诉成功");
			 }else {
				 ShowToast("申诉失败");
			 }
		}
		
		// Read after every reply, so a status or repeat-complaint reply handled after a completed
		// details reply also reaches this point; setting the listeners again replaces the earlier
		// ones.
		String stateText = zhuangtai.getText().toString();
		if (stateText.equals("已完成")) {
			zaicitousu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog stays up until a reply closes it.
					showProgressDialog("申诉中");
					RequestZaici();
				}
			});
			
			
			zaicipingjia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The evaluation screen gets the complaint's "id" extra, not its trade_sn,
					// together with infoType "104".
					String id = getIntent().getStringExtra("id");
					Intent intent = new Intent();
					intent.setClass(mContext, ActivityEveluate.class);
					intent.putExtra("infoType", "104");
					intent.putExtra("id", id);
					startActivity(intent);
				}
			});
			
		}
		
		// Runs only for the status response, unless the details showed the complaint revoked. It
		// shows statuLayout, iv_info1 and statuAllLayout, overriding what the details branch hid.
		// The non-short-circuit & evaluates both sides, but the cast only happens inside.
		if (!stateText.equals("已撤销")&ApiType.COMPLAININFOSTATUBEAN.equals(req.getApi())) {
			ComplainInfoStatuBean resultStatu = (ComplainInfoStatuBean) req.getData();
			ComplainInfoStatuBean.ComplainInfoStatuResult infoStatuResult = resultStatu.getResult();
			// yijian is the ordered list of approval opinions; entry i fills row i+1.
			List<ComplainInfoStatuBean.ComplainInfoStatuResult.ComplainStatuYijianResult> yijianResults = infoStatuResult.getYijian();
			statuLayout.setVisibility(View.VISIBLE);
			iv_info1.setVisibility(View.VISIBLE);
			statuAllLayout.setVisibility(View.VISIBLE);
			if (yijianResults.isEmpty()) {
				ShowToast("暂无审批数据");
			}
			System.out.println(yijianResults.size());//意见个数
			// Three or more entries fill rows one to three; with exactly three, rows four and five
			// keep whatever visibility they had.
			if (yijianResults.size()>=3) {
				
				tv_info1.setText(yijianResults.get(0).getInfo());
				tvinfo2.setText(yijianResults.get(1).getInfo());
				tvinfo3.setText(yijianResults.get(2).getInfo());
				System.out.println(yijianResults.size());//意见个数
				// Exactly four: row four shows the fourth entry, or is hidden when that entry is
				// empty.
				if (yijianResults.size()==4) {
					String s4 = yijianResults.get(3).getInfo();
					if (s4.isEmpty()) {
						lyinfo4.setVisibility(View.GONE);
						
					}else {
						lyinfo4.setVisibility(View.VISIBLE);
						tvinfo4.setText(yijianResults.get(3).getInfo());
					}
					
				}
				
				// With five or more entries, if only one of the fourth and fifth has text it goes into
				// row four and row five is hidden. If both are empty, the rows are left unchanged.
				if (yijianResults.size()>=5) {
					String s4 = yijianResults.get(3).getInfo();
					String s5 = yijianResults.get(4).getInfo();
					if (!s4.isEmpty() && !s5.isEmpty()) {
						lyinfo4.setVisibility(View.VISIBLE);
						lyinfo5.setVisibility(View.VISIBLE);
						tvinfo4.setText(yijianResults.get(3).getInfo());
						tvinfo5.setText(yijianResults.get(4).getInfo());
					}
					// 只有一条意见有内容时，只显示在第四行
					if (s4.isEmpty() && !s5.isEmpty()) {
						lyinfo4.setVisibility(View.VISIBLE);
						lyinfo5.setVisibility(View.GONE);
						tvinfo4.setText(s5);
					}
					if (s5.isEmpty() && !s4.isEmpty()) {
						lyinfo4.setVisibility(View.VISIBLE);
						lyinfo5.setVisibility(View.GONE);
						tvinfo4.setText(s4);
					}
					
				}
				
			}else if(yijianResults.size()==2){
				
				// Two entries fill rows one and two; a single entry fills row one, or puts "无"
				// there when its text is empty. Rows not written keep their earlier text.
				tv_info1.setText(yijianResults.get(0).getInfo());
				tvinfo2.setText(yijianResults.get(1).getInfo());
			}else if (yijianResults.size()==1 && !yijianResults.get(0).getInfo().isEmpty()) {
				tv_info1.setText(yijianResults.get(0).getInfo());
			}else if (!yijianResults.isEmpty() && yijianResults.get(0).getInfo().isEmpty()) {
				// Only a one-entry list with empty text gets here, since lists of two or more
				// entries were handled above.
				tv_info1.setText("无");
				
			}
			else if (yijianResults.isEmpty()) {
				ShowToast("暂无审批数据");	
			}
			else {
				yijianResults.clear();
			}
	}
		

		
}
	
	

	/**
	 * Details request; its reply fills the text fields and the state label.
	 */
	public void requestData(){
		RequestParams params = new RequestParams();
		params.put("trade_sn", getIntent().getStringExtra("trade_sn"));
		
		execApi(ApiType.COMPLAINNEWINFOBEAN, params);
	}
	/**
	 * Status request for the same trade_sn; its reply fills the opinion rows.
	 */
	public void RequestStaty() {
		RequestParams params = new RequestParams();
		params.put("trade_sn", getIntent().getStringExtra("trade_sn"));
		execApi(ApiType.COMPLAININFOSTATUBEAN, params);
	}
	
	/**
	 * Repeat complaint, keyed by the "id" extra rather than trade_sn; it is sent only from the
	 * completed-state button.
	 */
	public void RequestZaici(){
		RequestParams params = new RequestParams();
		String id = getIntent().getStringExtra("id");
		params.put("id", id);
		execApi(ApiType.AGAINCOMPLAIN, params);
	}
	
	
}
