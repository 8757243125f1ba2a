/*
 * Callbacks for a screen that refreshes address data by pull-down, shows or hides an empty-result
 * page, and reports when location starts and stops.
 */
package cn.jaldetor.mine.address.view;

public interface AddressRefreshView {

    /**
     * 开始下拉刷新
     */
    public void onRefresh();

    /**
     * 设置是否正在刷新
     * @param refreshing 是否正在刷新
     */
    public void setRefreshing(boolean refreshing);

    /**
     * 显示加载数据为空页面
     */
    public void showEmpty();

    /**
     * 隐藏加载数据为空页面
     */
    public void hideEmpty();

    /**
     * 开始定位
     */
    public void onLocateStart();

    /**
     * 结束定位
     */
    public void onLocateStop();
}
