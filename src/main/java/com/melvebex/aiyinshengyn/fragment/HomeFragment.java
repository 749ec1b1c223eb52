package com.melvebex.aiyinshengyn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.activity.ActivityConsulorType;
import com.melvebex.aiyinshengyn.activity.ActivityGoodWorkList;
import com.melvebex.aiyinshengyn.activity.TrainClassActivity;
import com.melvebex.aiyinshengyn.bean.LifeServiceHomeBean;
import com.melvebex.aiyinshengyn.bean.LifeServiceResult;
import com.melvebex.aiyinshengyn.protocol.ApiType;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.protocol.RequestParams;
import com.melvebex.aiyinshengyn.widget.CarouselDiagramViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the banner of the life-service pictures.
 */
public class HomeFragment extends EntryFragment {

	@Override
	public int getLayout() {
		return R.layout.fragment_home;
	}

	@Override
	public void OnActCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle("首页");
		RequestParams params = new RequestParams();
		params.put("schoolid", ApiType.schoolid);
		execApi(ApiType.LIFESERVICEHOME, params);
		entry("培训项目", TrainClassActivity.class);
		entry("勤工俭学", ActivityGoodWorkList.class);
		entry("咨询", ActivityConsulorType.class);
	}

	@Override
	public void OnViewClick(View view) {
	}

	@Override
	public void onResponsed(Request req) {
		LifeServiceHomeBean bean = (LifeServiceHomeBean) req.getData();
		List<String> images = new ArrayList<String>();
		for (LifeServiceResult.picList pic : bean.getResult().getPic()) {
			images.add(pic.getPic());
		}
		LinearLayout banner = (LinearLayout) mView.findViewById(R.id.ll_home_banner);
		banner.removeAllViews();
		banner.addView(new CarouselDiagramViewPager(mContext, images, true).getView());
	}
}
