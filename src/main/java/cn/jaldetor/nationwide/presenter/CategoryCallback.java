/*
 * Turns the category response into channel tabs. An empty body or empty list shows the empty
 * state, while error codes, transport failures and parse exceptions show the loading view. On
 * success it replaces the model's categories, rebuilds the pager items with one
 * NationWideProductFragment per category, and hands them to the view with the default tab
 * selected.
 */
package cn.jaldetor.nationwide.presenter;

import android.os.Bundle;

import cn.jaldetor.home.bean.Category;
import cn.jaldetor.home.bean.FragmentPagerItem;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.nationwide.view.NationWideProductFragment;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.Request;

class CategoryCallback extends JaldeTorRequestCallback {
    final NationWidePresenter presenter;

    CategoryCallback(NationWidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int prog) {
        super.onErrorCode(prog);
        presenter.view.showLoading();
    }

    @Override
    public void onFailure(Request call, Exception error) {
        presenter.view.showLoading();
    }

    @Override
    public void onSuccess(String rawJson) {
        if (FormatUtils.isEmptyText(rawJson)) {
            presenter.view.showEmpty();
        } else {
            try {
                List<Category> categories = JSON.parseArray(rawJson, Category.class);
                if (CollectionUtils.isEmpty(categories)) {
                    presenter.view.showEmpty();
                } else {
                    presenter.model.setCategories(categories);
                    // Pager items are cleared before adding so a repeated request does not stack
                    // tabs from an earlier response.
                    presenter.model.clearPagerItems();
                    int selectedIndex = 0;
                    for (int index = 0; index < categories.size(); ++index) {
                        Category category = categories.get(index);
                        Bundle data = new Bundle();
                        // Each fragment receives its category's internal id as a string under the
                        // key tab_id.
                        data.putString("tab_id", String.valueOf(category.getInternal_id()));
                        presenter.model.addPagerItem(FragmentPagerItem.of(category.getName(), NationWideProductFragment.class, data));
                        // The last category with isDefault equal to 1 wins; with flags 0, 1, 1 the
                        // index is 2, and with none set the first tab stays selected.
                        if (category.isDefault == 1) {
                            selectedIndex = index;
                        }
                    }
                    presenter.view.ensureProgressDialog();
                    presenter.view.showChannels(presenter.model.getPagerItems(), selectedIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                presenter.view.showLoading();
            }
        }
    }
}
