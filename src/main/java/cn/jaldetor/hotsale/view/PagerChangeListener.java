package cn.jaldetor.hotsale.view;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Keeps the indicator on the selected page. The count is re-set on every selection. Only selection
 * acts, and the scroll callbacks are empty. It is attached only when there is more than one page.
 */
class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final HotSaleDetailActivity activity;
	final int count;

	PagerChangeListener(HotSaleDetailActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
		activity.indicator.setCount(count);
		activity.indicator.setSelection(arg0);
		NBSEventTraceEngine.onPageSelectedExit();
	}
}
