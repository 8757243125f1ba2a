/*
 * Scroll listener for the hot-sale list that logs every event and asks the fragment to track each
 * scroll callback. Visible items are reported only when scrolling comes to rest, so reporting does
 * not repeat while the list moves.
 */
package cn.jaldetor.hotsale.view;

import android.widget.AbsListView;

import cn.jaldetor.util.log.AppLogger;

class ListScrollListener implements AbsListView.OnScrollListener {
    final HotSaleListFragment fragment;

    ListScrollListener(HotSaleListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        AppLogger.logInfo(fragment.tag, "onScrollStateChanged...scrollState:" + scrollState);
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.reportVisibleItems();
        }
    }

    @Override
    public void onScroll(AbsListView view, int f, int v, int tC) {
        AppLogger.logInfo(fragment.tag, "onScroll....f:" + f + ",vCnt:" + v + ",totalCnt:" + tC);
        fragment.trackScroll();
    }
}
