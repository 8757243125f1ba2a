/*
 * Loads groupon categories for a tabbed screen. loadCategories shows the loading state and sends
 * the request, and CategoryCallback fills the model's categories and pager items and moves the
 * view to its content, error or tab state. The model is built from the view's context, so
 * getContext must already work when the presenter is constructed.
 */
package cn.jaldetor.groupon.presenter;

import android.content.Context;

import cn.jaldetor.groupon.model.GrouponModel;
import cn.jaldetor.home.bean.Category;
import cn.jaldetor.home.bean.FragmentPagerItems;
import cn.jaldetor.home.presenter.BaseHomePresenter;
import cn.jaldetor.network.HttpClient;

import java.util.List;

public class GrouponCategoryPresenter extends BaseHomePresenter {
    /**
     * Used both as the request tag and as the log tag.
     */
    String tag = getClass().getSimpleName();

    GrouponCategoryView view;
    GrouponModel model;

    public GrouponCategoryPresenter(GrouponCategoryView view) {
        super();
        this.view = view;
        this.model = new GrouponModel(view.getContext());
    }

    public void loadCategories() {
        view.showLoading();

        String url = "https://api.groupbuy.example/v2/group_purchase/category/";
        HttpClient.request(tag, url, null, new CategoryCallback(this));
    }

    @Override
    public List<Category> getCategories() {
        return model.getCategories();
    }

    public interface GrouponCategoryView {
        Context getContext();

        void showContent();

        void showLoading();

        void showError();

        void showTabs(FragmentPagerItems items, int defaultIndex);
    }
}
