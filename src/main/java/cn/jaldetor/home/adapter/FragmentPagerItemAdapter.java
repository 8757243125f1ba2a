/*
 * Concrete pager adapter with no behaviour of its own; all work happens in the fragment-pager
 * base, which gets the manager, pages and presenter unchanged.
 */
package cn.jaldetor.home.adapter;

import android.support.v4.app.FragmentManager;

import cn.jaldetor.home.bean.FragmentPagerItems;
import cn.jaldetor.home.presenter.BaseHomePresenter;

public class FragmentPagerItemAdapter extends AbstFragmentPagerItemAdapter {

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages, BaseHomePresenter mPresenter) {
        super(fm, pages, mPresenter);
    }

}
