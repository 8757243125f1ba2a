/*
 * Pager adapter for the groupon fragment's tabs. GrouponPagerItemAdapter does the paging with the
 * fragment manager, items and presenter; this class only adds a reference to the owning fragment.
 */
package cn.jaldetor.groupon.view;

import android.support.v4.app.FragmentManager;

import cn.jaldetor.groupon.adapter.GrouponPagerItemAdapter;
import cn.jaldetor.home.bean.FragmentPagerItems;
import cn.jaldetor.home.presenter.BaseHomePresenter;

class GrouponPagerAdapter extends GrouponPagerItemAdapter {
    final GrouponFragment fragment;

    GrouponPagerAdapter(GrouponFragment fragment, FragmentManager fm, FragmentPagerItems items, BaseHomePresenter presenter) {
        super(fm, items, presenter);
        this.fragment = fragment;
    }
}
