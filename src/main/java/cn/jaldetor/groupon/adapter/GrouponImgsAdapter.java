/*
 * Pages through ready-made views that GrouponDetailPresenter.getImages() supplies. The presenter
 * owns the views and their count. The adapter attaches a page's view when the pager asks for it
 * and detaches it when the pager drops it.
 */
package cn.jaldetor.groupon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jaldetor.groupon.presenter.GrouponDetailPresenter;

public class GrouponImgsAdapter extends PagerAdapter {

    private GrouponDetailPresenter presenter;

    public GrouponImgsAdapter(GrouponDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return presenter.getImages().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the page's key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = (View) presenter.getImages().get(position);
        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) presenter.getImages().get(position);
        container.removeView(view);
    }

}
