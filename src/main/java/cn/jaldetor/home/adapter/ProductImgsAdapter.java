/*
 * Pages through image views owned by the presenter. Each page adds the presenter's view at that
 * position to the container and uses the view itself as the page key, so isViewFromObject is an
 * identity check.
 */
package cn.jaldetor.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jaldetor.home.presenter.ProductDetailPresenter;

public class ProductImgsAdapter extends PagerAdapter {
    private ProductDetailPresenter presenter;

    public ProductImgsAdapter(ProductDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return presenter.getImageViews().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = presenter.getImageViews().get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed on destroy so it can be added again later, since a view can have
        // only one parent.
        container.removeView(presenter.getImageViews().get(position));
    }
}
