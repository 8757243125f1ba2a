/*
 * Shows first-run guide pages as ImageViews in a ViewPager, with a dot indicator that tracks the
 * selected page. Reaching the last page swaps the indicator for an open button, which starts
 * MainActivity and closes this screen. A PollingTask runs at a 3000 ms interval while the activity
 * is started.
 */
package cn.jaldetor.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.widget.CirclePointIndicator;
import cn.jaldetor.order.myorder.polling.PollingTask;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private List<View> pageViews;			// 滑动页面的集合
	private CirclePointIndicator indicator;
	View openAppButton;

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, WelcomeActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 指引页的图标ID s
	 */
	int[] guideImages = { R.drawable.background_guide_page_1, R.drawable.background_guide_page_2, R.drawable.background_guide_page_3};
	boolean firstRun = true;

	private void initViewPager() {
		// One page view is built per guide image. The adapter reuses these same views rather than
		// inflating new ones.
		for (int i = 0; i < guideImages.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.welcome_view_pager_item, null);
			ImageView tv = (ImageView) view.findViewById(R.id.tv_notice);
			tv.setImageResource(guideImages[i]);
			pageViews.add(view);
		}
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(new PagerTouchListener(this));
		indicator.setNormalIndicatorRes(R.drawable.shape_circle_b0b0ae);
		indicator.setSelctedIndicatorrRes(R.drawable.shape_circle_000);
		indicator.setCount(guideImages.length);
		indicator.setSelection(0);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// updateTopActivity, a base-class field, is cleared before the pages are built.
		titleBar.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.vp_notice);
		indicator = (CirclePointIndicator) findViewById(R.id.cv_product_img_indicator);
		openAppButton = findViewById(R.id.tv_open_app);
		openAppButton.setOnClickListener(this);
		pageViews = new ArrayList<View>();
		updateTopActivity = false;
		initViewPager();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		NBSEventTraceEngine.onPageSelectedEnter(position, this);

		indicator.setSelection(position);
		// With three images, only position 2 shows the open button and hides the indicator. Any
		// other position reverses this.
		if(position%guideImages.length == guideImages.length - 1) {
			openAppButton.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.INVISIBLE);
		} else {
			openAppButton.setVisibility(View.INVISIBLE);
			indicator.setVisibility(View.VISIBLE);
		}
		NBSEventTraceEngine.onPageSelectedExit();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 点击进入主界面
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_open_app:
			enterMain();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 进入主Activity
	 */
	private void enterMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes this screen from the back stack behind MainActivity.
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is detached from any previous parent first, because a View can have only
			// one parent.
			int pos = position % guideImages.length;
			View v = pageViews.get(pos);
			ViewGroup vp = (ViewGroup) v.getParent();
			if (vp != null) {
				vp.removeView(v);
			}
			container.addView(v);
			return v;
		}

		/**
		 * destroy item
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	PollingTask countdownTimer = new WelcomeOrderListener(this);

	@Override
	protected void onStart() {
		super.onStart();
		// The interval is set before start, and the task is stopped in onStop.
		countdownTimer.setIntervalMs(3000);
		countdownTimer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		countdownTimer.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
