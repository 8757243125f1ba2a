/*
 * Backs a view pager with fragments described by a list of page items. getItem builds a fresh
 * fragment from the item at a position. instantiateItem lets the state-saving base class restore
 * or create that fragment, then writes the presenter's matching category id into its arguments.
 * Weak references to live fragments are kept per position, added on instantiation and dropped on
 * destroy, so getExistingFragment can reach a page without keeping it in memory.
 */
package cn.jaldetor.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.jaldetor.home.bean.FragmentPagerItem;
import cn.jaldetor.home.bean.FragmentPagerItems;
import cn.jaldetor.home.presenter.BaseHomePresenter;

import java.lang.ref.WeakReference;

public class AbstFragmentPagerItemAdapter extends FragmentStatePagerAdapter {

    private final FragmentPagerItems pagerItems;
    /**
     * Keyed by page position and sized up front to the page count.
     */
    protected final android.support.v4.util.SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;
    protected BaseHomePresenter presenter;

    public AbstFragmentPagerItemAdapter(FragmentManager fm,
                                        FragmentPagerItems pages,
                                        BaseHomePresenter mPresenter) {
        super(fm);
        this.pagerItems = pages;
        this.fragmentRefs = new android.support.v4.util.SparseArrayCompat<>(pages.size());
        this.presenter = mPresenter;
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position is the Tab position to Fragment get.
     */
    @Override
    public Fragment getItem(int position) {
        FragmentPagerItem pagerItem = getPagerItem(position);
        return pagerItem.instantiate(pagerItems.getContext(), position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Assumes the presenter's category list lines up with the pages by position.
        String internalId = presenter.getCategories().get(position).getInternal_id();
        fragment.getArguments().putString("tab_id", internalId);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropped before the base class destroys the fragment, so getExistingFragment stops
        // returning it from this point on.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Return the title associated with a specified position.
     *
     * @param position is the Tab position to CharSequence get.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        FragmentPagerItem pagerItem = getPagerItem(position);
        return pagerItem.getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position is the Tab position to Fragment get.
     */
    public Fragment getExistingFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        // Null when the page was never instantiated, has been destroyed, or its fragment has been
        // garbage-collected.
        return ref != null ? ref.get() : null;
    }

    protected FragmentPagerItem getPagerItem(int position) {
        FragmentPagerItem pagerItem = pagerItems.get(position);
        return pagerItem;
    }

}
