/*
 * Keeps the detail page's dot indicator in step with the image pager. Each page selection sets the
 * dot count and then selects the dot at that position, between tracing hooks. Scroll callbacks are
 * ignored.
 */
package cn.jaldetor.hotsale.view;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final HotSaleDetailActivity activity;
	final int count;

	PagerChangeListener(HotSaleDetailActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		NBSEventTraceEngine.onPageSelectedEnter(position, this);
		activity.indicator.setCount(count);
		activity.indicator.setSelection(position);
		NBSEventTraceEngine.onPageSelectedExit();
	}
}
