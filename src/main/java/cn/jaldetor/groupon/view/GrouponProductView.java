/*
 * Contract for the groupon product screen: tab selection and titles, per-tab paging, loading and
 * progress views, refresh and load-more callbacks, and a network error state.
 */
package cn.jaldetor.groupon.view;

public interface GrouponProductView {
    void selectTab(int index);

    void showTabTitle(int tabIndex, String title);

    void updatePage(int tabIndex, int pageSize);

    void ensureProgressDialog();

    void showLoadingView();

    void hideLoadingView();

    void refreshProducts();

    void onLoadMore();

    void onRefreshDone();

    void showNetworkError();
}
