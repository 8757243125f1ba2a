/*
 * Holds home-screen state: an enabled flag that starts true, a category list that setCategories
 * replaces wholesale, and fragment pager items built against the context given at construction.
 * The list and the pager collection are created once and changed in place, so references handed
 * out by the getters stay current.
 */
package cn.jaldetor.home.model;

import android.content.Context;

import cn.jaldetor.home.bean.Category;
import cn.jaldetor.home.bean.FragmentPagerItem;
import cn.jaldetor.home.bean.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class HomeModel {

    private boolean enabled = true;

    private ArrayList<Category> categories = new ArrayList<>();

    private FragmentPagerItems pagerItems;

    public HomeModel(Context context) {
        this.pagerItems = new FragmentPagerItems(context);
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public FragmentPagerItems getPagerItems() {
        return pagerItems;
    }

    public void setCategories(List<Category> categories) {
        this.categories.clear();
        // A null argument just leaves the list empty.
        if (categories != null)
            this.categories.addAll(categories);
    }

    public void addPagerItem(FragmentPagerItem pagerItem) {
        pagerItems.add(pagerItem);
    }

    public void clearPagerItems() {
        pagerItems.clear();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
