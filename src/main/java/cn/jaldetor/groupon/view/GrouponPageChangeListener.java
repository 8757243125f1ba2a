/*
 * On each page selection in the groupon fragment's pager, logs the position and asks the page
 * fragment to refresh if it implements GrouponFragment.RefreshListener. Scroll callbacks are left
 * empty.
 */
package cn.jaldetor.groupon.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class GrouponPageChangeListener implements ViewPager.OnPageChangeListener {
    final GrouponFragment fragment;

    GrouponPageChangeListener(GrouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The enter and exit trace calls must stay paired around the body.
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        AppLogger.logInfo(fragment.tag, "onPageSelected...position:" + position);
        // The page is looked up by the selected position in the fragment's pager adapter.
        Fragment fmt = fragment.pagerAdapter.getExistingFragment(position);
        // A null page from getExistingFragment fails instanceof, so it is skipped rather than throwing.
        if (fmt instanceof GrouponFragment.RefreshListener) {
            ((GrouponFragment.RefreshListener) fmt).onRefreshRequested();
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
