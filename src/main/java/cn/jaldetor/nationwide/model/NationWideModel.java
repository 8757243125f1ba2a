/*
 * Holds the category list and the pager items behind the channel tabs; CategoryCallback fills both
 * when the category request succeeds, and NationWidePresenter reads the categories for tab
 * analytics.
 */
package cn.jaldetor.nationwide.model;

import android.content.Context;

import cn.jaldetor.home.bean.Category;
import cn.jaldetor.home.bean.FragmentPagerItem;
import cn.jaldetor.home.bean.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class NationWideModel {

    private ArrayList<Category> categories = new ArrayList<Category>();
    private boolean enabled = true;
    private FragmentPagerItems pagerItems;

    public NationWideModel(Context context) {
        this.pagerItems = new FragmentPagerItems(context);
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public FragmentPagerItems getPagerItems() {
        return pagerItems;
    }

    /**
     * Refills the same list instance instead of replacing it, so a list obtained earlier from
     * getCategories sees the new contents; null leaves it empty.
     */
    public void setCategories(List<Category> categories) {
        this.categories.clear();
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }


    public void addPagerItem(FragmentPagerItem item) {
        pagerItems.add(item);
    }


    public void clearPagerItems() {
        pagerItems.clear();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
