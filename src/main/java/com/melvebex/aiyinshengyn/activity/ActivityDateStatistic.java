/*
 * Builds a dashboard with three short report lists: complaints, questionnaires and teacher
 * reviews. All three are filled by one STATISTICSALL request for the school id. Tapping an item
 * opens ActivityStatementInfo with a fixed type code for that list plus the item's id. Tapping a
 * section's header row opens ActivityDataStatisticList with that report's title and type code. The
 * three item lists stay null until the first response, and the item click handlers index into
 * them.
 */
package com.melvebex.aiyinshengyn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.adapter.DataStatisticAdapter;
import com.melvebex.aiyinshengyn.bean.DataStatisticBean;
import com.melvebex.aiyinshengyn.bean.DataStatisticItemBean;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.view.NoScrollListView;

import java.util.List;

public class ActivityDateStatistic extends BaseActivity {

	private NoScrollListView lv_date_statistics_complain_list;
	private NoScrollListView lv_date_statistics_questionnaire_list;
	private NoScrollListView lv_date_statistics_teach_eveluate_list;
	private DataStatisticAdapter teacherAdapter;
	private DataStatisticAdapter complainAdapter;
	private DataStatisticAdapter questionAdapter;
	/**
	 * These hold the lists from the latest response. Each response replaces them as a whole, and
	 * each is the same reference its adapter was given.
	 */
	private List<DataStatisticItemBean> Teacherli;
	private List<DataStatisticItemBean> Complainli;
	private List<DataStatisticItemBean> Questionli;

	@Override
	public int getLayout() {
		return R.layout.activity_date_statistics;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {
		setTitle("统计报表");
		setLeftImageBack();
		lv_date_statistics_complain_list = (NoScrollListView) findViewById(R.id.lv_date_statistics_complain_list);
		lv_date_statistics_questionnaire_list = (NoScrollListView) findViewById(R.id.lv_date_statistics_questionnaire_list);
		lv_date_statistics_teach_eveluate_list = (NoScrollListView) findViewById(R.id.lv_date_statistics_teach_eveluate_list);
		// OnViewClick switches on these three ids.
		setViewClick(R.id.rl_date_statistics_complain_list);
		setViewClick(R.id.rl_date_statistics_questionnaire_list);
		setViewClick(R.id.rl_date_statistics_teach_eveluate_list);
		// A single request fills all three lists. Nothing here pages or refreshes them.
		requestData();
		showProgressDialog();
		lv_date_statistics_complain_list
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mContext, ActivityStatementInfo.class);
						// A position indexes the field list whose adapter this ListView shows, so
						// it lines up with the visible row.
						intent.putExtra("type", "4");
						intent.putExtra("id", Complainli.get(position).id);
						startActivity(intent);
					}
				});
		lv_date_statistics_questionnaire_list
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mContext, ActivityStatementInfo.class);
						intent.putExtra("type", "2");
						intent.putExtra("id", Questionli.get(position).id);
						startActivity(intent);
					}
				});
		lv_date_statistics_teach_eveluate_list
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mContext, ActivityStatementInfo.class);
						intent.putExtra("type", "3");
						intent.putExtra("id", Teacherli.get(position).id);
						startActivity(intent);
					}
				});

	}

	@Override
	public void OnViewClick(View v) {
		// One Intent is built for every click. Only a matching case starts it, so any other id
		// leaves it unsent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_date_statistics_complain_list:
			intent.setClass(mContext, ActivityDataStatisticList.class);
			intent.putExtra("title", "投诉报表");
			// ActivityDataStatisticList.requestData maps "100", "101" and "102" to the complaint,
			// questionnaire and teacher APIs.
			intent.putExtra("type", "100");
			startActivity(intent);
			break;
		case R.id.rl_date_statistics_questionnaire_list:
			intent.setClass(mContext, ActivityDataStatisticList.class);
			intent.putExtra("title", "问卷调查报表");
			intent.putExtra("type", "101");
			startActivity(intent);
			break;
		case R.id.rl_date_statistics_teach_eveluate_list:
			intent.setClass(mContext, ActivityDataStatisticList.class);
			intent.putExtra("title", "点评报表");
			intent.putExtra("type", "102");
			startActivity(intent);
			break;

		}
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		if (ApiType.STATISTICSALL.equals(req.getApi())) {
			// The cast relies on this API's response data being a DataStatisticBean.
			DataStatisticBean result = (DataStatisticBean) req.getData();
			DataStatisticBean.DataStatistic data = result.getResult();
			// The fields are assigned before the adapters are touched, so the adapters and the
			// click handlers end up holding the same lists.
			Teacherli = data.getTeacherli();
			Complainli = data.getComplainli();
			Questionli = data.getQuestionli();
			// The first response creates each adapter and attaches it. Later responses swap in the
			// new list and notify. The complaint and questionnaire blocks below follow the same
			// pattern.
			if (teacherAdapter == null) {
				teacherAdapter = new DataStatisticAdapter(mContext);
				teacherAdapter.setList(Teacherli);
				lv_date_statistics_teach_eveluate_list
						.setAdapter(teacherAdapter);
			} else {
				teacherAdapter.setList(Teacherli);
				teacherAdapter.notifyDataSetChanged();
			}

			if (complainAdapter == null) {
				complainAdapter = new DataStatisticAdapter(mContext);
				complainAdapter.setList(Complainli);
				lv_date_statistics_complain_list.setAdapter(complainAdapter);
			} else {
				complainAdapter.setList(Complainli);
				complainAdapter.notifyDataSetChanged();
			}
			if (questionAdapter == null) {
				questionAdapter = new DataStatisticAdapter(mContext);
				questionAdapter.setList(Questionli);
				lv_date_statistics_questionnaire_list
						.setAdapter(questionAdapter);
			} else {
				questionAdapter.setList(Questionli);
				questionAdapter.notifyDataSetChanged();
			}

		}

	}

	private void requestData() {
		RequestParams params = new RequestParams();
		// Unlike the list screen, this request sends only the school id, with no page, page size
		// or token.
		params.put("schoolid", ApiType.schoolid);
		execApi(ApiType.STATISTICSALL, params);
	}
}
