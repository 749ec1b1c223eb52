/*
 * Shows an image carousel that appears endless and advances on its own. The adapter reports
 * Integer.MAX_VALUE pages and maps each page to an image by position modulo the image count. A
 * Handler and RunnableTask move to the next page every three seconds, and a touch on a page pauses
 * that loop until the finger lifts. getView or getViewByWeight wraps the pager in a layout with
 * indicator dots, starts the loop and jumps to a page near the middle. The page listener then
 * keeps the focused dot in step with the shown image.
 */
package com.melvebex.aiyinshengyn.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.melvebex.aiyinshengyn.R;
import com.melvebex.aiyinshengyn.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动图片
 */
@SuppressLint({ "HandlerLeak", "ViewConstructor" })
public class CarouselDiagramViewPager extends ViewPager {

	// Created lazily the first time a network image is shown, then reused for later pages.
	private BitmapUtils bitmapUtils;
	private List<String> images; // 图片放在集合中
	private RunnableTask runnableTask;
	// This value is shared by the page listener, RunnableTask and getView. It holds the raw pager
	// position, not the image index.
	private int currentPosition;
	private MyPagerAdapter adapter;
	private OnRollViewPagerItemClickListener itemClickListener; // viewpager条目点击事件监听器
	private LinearLayout ll_dots; // 用于埋放小圆点的容器
	private List<View> dotList; // 放置小圆点的集合
	private Context context;
	private boolean isLoadNetImage = true;
	private boolean isDotPostion = false;
	private LinearLayout ll_viewpager_container;
	private View layout_roll_view;
	// These hold the press point for dispatchTouchEvent, which decides whether a drag is
	// horizontal or vertical.
	private int downX;
	private int downY;
	private String image;

	public CarouselDiagramViewPager(Context context, List<String> images, boolean isDotPostion) {
		super(context);
		this.context = context;
		this.images = images;
		this.isDotPostion = isDotPostion;
		initData();
	}
	
	public CarouselDiagramViewPager(Context context, List<String> images, boolean isDotPostion, OnRollViewPagerItemClickListener itemClickListener) {
		super(context);
		this.context = context;
		this.images = images;
		this.isDotPostion = isDotPostion;
		this.itemClickListener = itemClickListener;
		initData();
	}

	public CarouselDiagramViewPager(Context context, List<String> images) {
		super(context);
		this.context = context;
		this.images = images;
		initData();
	}
	
	public CarouselDiagramViewPager(Context context, List<String> images, OnRollViewPagerItemClickListener itemClickListener,boolean isDotPostion) {
		super(context);
		this.context = context;
		this.images = images;
		this.itemClickListener = itemClickListener;
		this.isDotPostion =isDotPostion;
		initData();
	}

	// This constructor sets only the single image string and leaves images null, so getView and
	// getViewByWeight return an empty View for it.
	public CarouselDiagramViewPager(Context context, String image, OnRollViewPagerItemClickListener itemClickListener) {
		super(context);
		this.context = context;
		this.image = image;
		this.itemClickListener = itemClickListener;
		initData();
	}
	
	/**
	 *
	 * 
	 * @param context
	 * @param images
	 *            数据
	 * @param isDotPostion
	 *            位置
	 * @param isLoadNetImage
	 *            是否从网络加载图片
	 */
	public CarouselDiagramViewPager(Context context, List<String> images, boolean isDotPostion, boolean isLoadNetImage) {
		super(context);
		this.context = context;
		this.images = images;
		this.isDotPostion = isDotPostion;
		this.isLoadNetImage = isLoadNetImage;
		initData();
	}
	public CarouselDiagramViewPager(Context context, List<String> images, boolean isDotPostion, boolean isLoadNetImage,OnRollViewPagerItemClickListener itemClickListener) {
		super(context);
		this.context = context;
		this.images = images;
		this.itemClickListener = itemClickListener;
		this.isDotPostion = isDotPostion;
		this.isLoadNetImage = isLoadNetImage;
		initData();
	}

	private void initData() {
		runnableTask = new RunnableTask();
		this.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This guard keeps the modulo below from dividing by zero when there are no
				// images.
				if (images == null || images.size() == 0) {
					return;
				}
				currentPosition = position;
				// This maps the raw page to an image index: position 1073741821 with 4 images
				// gives 1.
				position %= images.size();
				// dotList is filled only when isDotPostion is set, so it is indexed only under the
				// same flag. It exists only after initDot has run.
				if (isDotPostion) {
					for (int i = 0; i < images.size(); i++) {
						if (position == i) {
							dotList.get(i).setBackgroundResource(R.drawable.dot_focus);
						} else {
							dotList.get(i).setBackgroundResource(R.drawable.dot_normal);
						}
					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void initDot(LinearLayout ll_dots) {
		ll_dots.removeAllViews();
		dotList = new ArrayList<View>();
		for (int i = 0; i < images.size(); i++) {
			View view = new View(context);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focus);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			// Each dot is a 6dp square with a 4dp left margin. Every dot except the last also gets
			// a 4dp right margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ToolUtil.dip2px(context, 6), ToolUtil.dip2px(context, 6));
			if (i == images.size() - 1) {
				params.setMargins(ToolUtil.dip2px(context, 4), 0, 0, 0);
			} else {
				params.setMargins(ToolUtil.dip2px(context, 4), 0, ToolUtil.dip2px(context, 4), 0);
			}
			view.setLayoutParams(params);
			ll_dots.addView(view);
			if (isDotPostion) {
				dotList.add(view);
			}
		}
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The very large count lets the user swipe for as long as they like in either
			// direction from the middle start page.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (images != null && images.size() != 0) {
				// newPosition is final so the touch listener below can report the image index
				// rather than the raw page.
				final int newPosition = position % images.size();
				String url = images.get(newPosition);
				
				view = View.inflate(context, R.layout.roll_viewpage_item_poster, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv);
				if (isLoadNetImage) {
					if (null != bitmapUtils) {
						bitmapUtils.display(imageView, url);
					} else {
						bitmapUtils = new BitmapUtils(context);
						bitmapUtils.display(imageView, url);
					}
				} else {
					// Without network loading, each entry must be a numeric drawable resource id;
					// parseInt throws on any other text.
					imageView.setImageResource(Integer.parseInt(images.get(newPosition)));
				}
				container.addView(view);
				view.setOnTouchListener(new View.OnTouchListener() {
					private int downX;
					private long downTime;
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// A press removes every pending callback and message, which pauses
							// automatic rotation while the finger is down.
							handler.removeCallbacksAndMessages(null);
							downX = (int) event.getX();
							downTime = System.currentTimeMillis();
							break;
						case MotionEvent.ACTION_UP:
							int upX = (int) event.getX();
							long upTime = System.currentTimeMillis();
							// A press and lift within 500 ms counts as a click.
							if (upTime - downTime < 500) {
								if (itemClickListener != null) {
									itemClickListener.click(newPosition);
								}
							}
							// Rotation is restarted on both lift and cancel, so a drag that the
							// pager takes over still resumes the loop.
							startRoll();
							break;
						case MotionEvent.ACTION_CANCEL:
							startRoll();
							break;
						}
						return true;
					}
				});
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class RunnableTask implements Runnable {

		@Override
		public void run() {
			// Each tick moves one page forward and posts a message. handleMessage shows that page
			// and schedules the next tick, which keeps the loop going.
			currentPosition++;
			handler.obtainMessage().sendToTarget();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			setCurrentItem(currentPosition);// 切换当前显示的图片
			startRoll();
		};
	};

	public void startRoll() {
		// The adapter is attached on the first call only; later calls just refresh it before
		// scheduling the next tick.
		if (adapter == null) {
			adapter = new MyPagerAdapter();
			this.setAdapter(adapter);// 设置ViewPager的数据适配器
		} else {
			adapter.notifyDataSetChanged();
		}
		handler.postDelayed(runnableTask, 3000);// 每隔三秒钟切换一张图片
	}

	public void stopRoll() {
		handler.removeCallbacksAndMessages(null);
	}

	public static interface OnRollViewPagerItemClickListener {
		void click(int position);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On press the parent is told not to intercept. On move, a horizontal drag keeps it
			// that way, while a mostly vertical drag hands the gesture back so an enclosing scroll
			// view can scroll.
			getParent().requestDisallowInterceptTouchEvent(true);
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending ticks are cleared on detach so the handler stops changing pages on a view that
		// is off screen.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public View getView() {
		if (images != null && images.size() != 0) {
			// Inflated for a LinearLayout parent, so the layout's 180dp height comes along when one adds it.
			layout_roll_view = LayoutInflater.from(context).inflate(R.layout.roll_viewpager_layout, new LinearLayout(context), false);
			ll_viewpager_container = (LinearLayout) layout_roll_view.findViewById(R.id.ll_viewpager_container);
			ll_dots = (LinearLayout) layout_roll_view.findViewById(R.id.ll_dots);
			initDot(ll_dots);
			ll_viewpager_container.removeAllViews();
			ll_viewpager_container.addView(this);
			startRoll();
			// This starts near the middle on a page that maps to image 0. Integer.MAX_VALUE / 2 is
			// 1073741823, and with 4 images the remainder 3 is taken off to give 1073741820.
			currentPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % images.size();
			this.setCurrentItem(currentPosition);// 初始化viewpager图片设置为转换前图片的对应位置
		} else {
			layout_roll_view = new View(context);
		}
		return layout_roll_view;
	}
	
	/**
	 * 根据线性布局私重设置广告的高度
	 * 
	 * @param weight
	 *            广告要占的比重
	 * @param totalWeight
	 *            总的比重
	 * @return
	 */
	public View getViewByWeight(int weight, int totalWeight) {
		if (images != null && images.size() != 0) {

			layout_roll_view = View.inflate(context, R.layout.roll_viewpager_layout, null);
			ll_viewpager_container = (LinearLayout) layout_roll_view.findViewById(R.id.ll_viewpager_container);

			// The context must be an Activity for this cast to succeed.
			int windowsHeight = ToolUtil.getWindowsHeight((Activity) context);

			// The container's layout params must be RelativeLayout params for this cast, so the
			// container has to sit inside a RelativeLayout in the inflated layout.
			RelativeLayout.LayoutParams layoutParams =  (android.widget.RelativeLayout.LayoutParams) ll_viewpager_container.getLayoutParams();
			// The height is a share of the window: a 1920px window with weight 1 of 4 gives 480px.
			// A totalWeight of zero throws on the division.
			layoutParams.height = windowsHeight * weight / totalWeight;
			ll_viewpager_container.setLayoutParams(layoutParams);

			ll_dots = (LinearLayout) layout_roll_view.findViewById(R.id.ll_dots);

			initDot(ll_dots);

			ll_viewpager_container.removeAllViews();
			ll_viewpager_container.addView(this);

			startRoll();

			// As in getView, this starts on a middle page that maps to image 0.
			currentPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % images.size();
			this.setCurrentItem(currentPosition);// 初始化viewpager图片设置为转换前图片的对应位置
		} else {
			layout_roll_view = new View(context);
		}

		return layout_roll_view;
	}
}
