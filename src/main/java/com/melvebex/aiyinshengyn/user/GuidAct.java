/*
 * Shows a swipeable introduction of three full-screen images, with a row of page dots and a button
 * that leads to login. init binds the views and fills the image id array, then initGuidImgs builds
 * one ImageView and one dot for each id and attaches the adapter. The page-change listener moves
 * the focused dot and shows the button only on the last page. The button writes "1" under the
 * "guid" key in sp, opens LoginActivity and finishes this activity.
 */
package com.melvebex.aiyinshengyn.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvebex.aiyinshengyn.BaseActivity;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.protocol.Request;
import com.melvebex.aiyinshengyn.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GuidAct extends BaseActivity {

	private ViewPager mVpGuidImgs; // 展示引导页
	private Button mBtnGoToLogin; // 登录按钮
	private LinearLayout mLlDots; // 底部小圆点 
	private int[] mShowImgsId; // 图片ID集合
	private List<View> mDotsList;//底部小点集合
	/**
	 * Index of the dot currently drawn focused. It starts at 0 to match the first dot, which
	 * initGuidImgs creates focused.
	 */
	private int mOldPosition;

	@Override
	public int getLayout() {
		return R.layout.entry_guid_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		mVpGuidImgs = (ViewPager) findViewById(R.id.vp_guid_imgs);
		mBtnGoToLogin = (Button) findViewById(R.id.btn_goto_login);
		mLlDots = (LinearLayout) findViewById(R.id.ll_guid_dots);

		// 给页面展示ID集合赋值
		mShowImgsId =  new int[] {R.drawable.guid_bg3, R.drawable.guid_bg2, R.drawable.guid_bg1,};

		mBtnGoToLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sp.putString("guid", "1");
				gotoLoginAct();
			}
		});
		
		initGuidImgs();
	}

	// 初始化引导页
	private void initGuidImgs() {
		mDotsList = new ArrayList<View>();
		List<ImageView> showImgsList = new ArrayList<ImageView>();
		//给控制页面点的容器，添加子视图
		int dotsSize = DensityUtil.dip2px(mContext,9);
		// Each dot is a 9dp square with a 5dp left margin, converted to pixels by
		// DensityUtil.dip2px. The same LayoutParams object is passed for every dot.
		LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(dotsSize, dotsSize);
		int dotsMargin  = DensityUtil.dip2px(mContext,5);
		lpLayoutParams.setMargins(dotsMargin, 0, 0, 0);
		
		// With only one image the first page is already the last, so the button is shown here
		// instead of waiting for onPageSelected.
		if (mShowImgsId.length == 1) {
			mBtnGoToLogin.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < mShowImgsId.length; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Picasso loads each drawable into its ImageView, and FIT_XY stretches it to fill the
			// page.
			Picasso.with(mContext).load(mShowImgsId[i]).into(imageView);
			showImgsList.add(imageView);
			View dotView = new View(mContext);
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.dot_focus);
			}else {
				dotView.setBackgroundResource(R.drawable.dot_normal);
			}
			mLlDots.addView(dotView,lpLayoutParams);
			mDotsList.add(dotView);
		}
		
		mVpGuidImgs.setAdapter(new HomeBannerAdapter(showImgsList));
		mVpGuidImgs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				//小点背景切换
				mDotsList.get(mOldPosition).setBackgroundResource(R.drawable.dot_normal);
				// The old dot is reset before the new one is focused. For example, moving from
				// page 0 to 1 sets dot 0 to normal and dot 1 to focused.
				mDotsList.get(position).setBackgroundResource(R.drawable.dot_focus);
				mOldPosition = position;
				//判断如果到了最后一页需要显示登录按钮
				if (position == mShowImgsId.length -1) {
					mBtnGoToLogin.setVisibility(View.VISIBLE);
				}else {
					mBtnGoToLogin.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
	}

	//跳转到登录页
	private void gotoLoginAct(){
		Intent gotoLoginPage = new Intent(mContext,LoginActivity.class);
		startActivity(gotoLoginPage);
		// finish removes the guide from the back stack, so Back from the login screen does not
		// return here.
		finish();
	}
	
	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onResponsed(Request req) {
	}

	
	/**
	 * Serves the prebuilt ImageViews. Each page's object is the view itself, which
	 * isViewFromObject matches by identity.
	 */
	private class HomeBannerAdapter extends PagerAdapter {

		private List<ImageView> guidImgsList;
		
		public HomeBannerAdapter(List<ImageView> imgsList) {
			this.guidImgsList = imgsList;
		}

		@Override
		public int getCount() {
			return guidImgsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps the position into the range 0..size-1. For example, with size 3, position -1
			// gives -1 % 3 = -1, then +3 = 2. Since getCount equals size, positions 0..2 map to
			// themselves.
			int index = position % guidImgsList.size();
			if (index < 0) {
				index = index + guidImgsList.size();
			}
			final ImageView view = guidImgsList.get(index);
			// A view can have only one parent, and addView throws IllegalStateException for a view
			// that is still attached. A cached ImageView is therefore detached from its old parent
			// first.
			ViewParent vp = view.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}
	
	
}
