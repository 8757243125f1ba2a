/*
 * Handles the category response for GrouponCategoryPresenter. It parses a JSON array of
 * categories, appends a fixed extra tab for the user's own groups, and rebuilds the presenter's
 * pager items with one item per category. Each category except the last maps to
 * GrouponProductFragment, and the appended last one maps to MyGrouponFragment. An empty body, an
 * empty array, a parse failure, a network failure or an error code each end in the view's error
 * state.
 */
package cn.jaldetor.groupon.presenter;

import android.os.Bundle;

import cn.jaldetor.groupon.view.GrouponProductFragment;
import cn.jaldetor.groupon.view.MyGrouponFragment;
import cn.jaldetor.home.bean.Category;
import cn.jaldetor.home.bean.FragmentPagerItem;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.Request;

class CategoryCallback extends JaldeTorRequestCallback {
    final GrouponCategoryPresenter presenter;

    CategoryCallback(GrouponCategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int reason) {
        super.onErrorCode(reason);
        presenter.view.showError();
    }

    @Override
    public void onFailure(Request call, Exception ex) {
        presenter.view.showError();
    }

    @Override
    public void onSuccess(String content) {
        if (FormatUtils.isEmptyText(content)) {
            presenter.view.showError();
        } else {
            try {
                List<Category> categories = JSON.parseArray(content, Category.class);
                if (CollectionUtils.isEmpty(categories)) {
                    presenter.view.showError();
                } else {
                    // Added after the emptiness check, so the extra tab appears only when the
                    // server returned at least one category. Its group type "-1" is passed as the
                    // tab id like any other.
                    categories.add(new Category("我的团", "-1"));
                    presenter.model.setCategories(categories);
                    // Cleared before adding, so loading again does not duplicate tabs.
                    presenter.model.clearPagerItems();

                    int defaultIndex = 0;
                    final int size = categories.size();
                    for (int i = 0; i < size; i++) {
                        Category category = categories.get(i);
                        Bundle arg = new Bundle();
                        arg.putString("tab_id", category.getGroup_type());
                        AppLogger.logInfo(presenter.tag, "getGroup_type = " + category.getGroup_type());
                        // The last index is always the appended category. For example, with 3
                        // server categories the size is 4, and only i == 3 gets MyGrouponFragment.
                        if (i != size - 1) {
                            presenter.model.addPagerItem(FragmentPagerItem.of(category.getName(), GrouponProductFragment.class, arg));
                        } else {
                            presenter.model.addPagerItem(FragmentPagerItem.of(category.getName(), MyGrouponFragment.class, arg));
                        }
                        // If several categories are flagged as default, the last one wins. If none
                        // is flagged, index 0 is selected.
                        if (category.isDefault == 1) {
                            defaultIndex = i;
                        }
                    }
                    presenter.view.showContent();
                    presenter.view.showTabs(presenter.model.getPagerItems(), defaultIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                presenter.view.showError();
            }
        }
    }
}
