/*
 * Handles the category-list response for HomePresenter by parsing the JSON into categories,
 * storing them in the presenter's model and building one product tab per category. Empty text or
 * an empty list ends in the empty state, while a parse failure, an error code or a network failure
 * ends in the load-error state.
 */
package cn.jaldetor.home.presenter;

import android.os.Bundle;

import cn.jaldetor.home.bean.Category;
import cn.jaldetor.home.bean.FragmentPagerItem;
import cn.jaldetor.home.view.ProductFragment;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.Request;

class CategoryCallback extends JaldeTorRequestCallback {

	final HomePresenter presenter;

	CategoryCallback(HomePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onErrorCode(int code) {
		super.onErrorCode(code);
		presenter.view.showLoadError();
	}

	@Override
	public void onFailure(Request call, Exception e) {
		presenter.view.showLoadError();
	}

	@Override
	public void onSuccess(String json) {
		if (FormatUtils.isEmptyText(json)) {
			presenter.view.showEmpty();
		} else {
			try {
				List<Category> categories = JSON.parseArray(json, Category.class);
				if (CollectionUtils.isEmpty(categories)) {
					presenter.view.showEmpty();
				} else {
					presenter.model.setCategories(categories);
					// Old tabs are dropped before rebuilding, so a reload does not append to the
					// previous set.
					presenter.model.clearPagerItems();
					int count = categories.size();
					int defaultIndex = 0;
					Category category;
					for (int i = 0; i < count; i++) {
						category = categories.get(i);
						Bundle bundle = new Bundle();
						bundle.putString("tab_id", String.valueOf(category.getInternal_id()));
						presenter.model.addPagerItem(FragmentPagerItem.of(category.getName(), ProductFragment.class, bundle));
						// The last category flagged 1 wins, and with none flagged the first tab is
						// used; for example, flags [0,1,1] give index 2.
						int defaultValue = category.isDefault;
						if (defaultValue == 1) {
							defaultIndex = i;
						}
					}
					presenter.view.showContent();
					presenter.view.setPagerItems(presenter.model.getPagerItems(), defaultIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
				presenter.view.showLoadError();
			}
		}
	}
}
