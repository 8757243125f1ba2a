/*
 * Callback that builds an item view from a parent, a view type and a pager adapter.
 */
package cn.jaldetor.home.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public interface ItemViewCreator {

    View createView(ViewGroup parent, int viewType, PagerAdapter recycledViewPool);
}
