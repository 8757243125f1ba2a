/*
 * Fragment pager for the groupon category tabs, built on AbstFragmentPagerItemAdapter. Each page
 * it returns is tagged with its category's group type and tracked weakly by position.
 */
package cn.jaldetor.groupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import cn.jaldetor.home.adapter.AbstFragmentPagerItemAdapter;
import cn.jaldetor.home.bean.FragmentPagerItems;
import cn.jaldetor.home.presenter.BaseHomePresenter;

import java.lang.ref.WeakReference;

public class GrouponPagerItemAdapter extends AbstFragmentPagerItemAdapter {
	
	public GrouponPagerItemAdapter(FragmentManager fm , FragmentPagerItems pages,BaseHomePresenter presenter) {
		super(fm, pages,presenter);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Assumes the fragment already has an arguments bundle and that position is a valid index
		// into presenter.getCategories().
		fragment.getArguments().putString("tab_id", presenter.getCategories().get(position).getGroup_type());
		fragmentRefs.put(position, new WeakReference<>(fragment));
		return fragment;
	}
}
