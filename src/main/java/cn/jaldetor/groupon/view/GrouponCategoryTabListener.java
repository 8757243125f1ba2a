/*
 * When a category tab is selected, reports a channel change to analytics, naming the category at
 * the same index in the presenter's list.
 */
package cn.jaldetor.groupon.view;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.main.widget.ChannelTabLayout;

class GrouponCategoryTabListener implements ChannelTabLayout.OnTabClickListener {
    final GrouponFragment fragment;

    GrouponCategoryTabListener(GrouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int index) {
        // index must be valid for getCategories(), or get() throws.
        AnalyticsEvents.trackChangeChannel(fragment.context, fragment.presenter.getCategories().get(index).getName());
    }
}
