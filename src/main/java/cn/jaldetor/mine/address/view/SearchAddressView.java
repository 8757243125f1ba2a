/*
 * Callbacks for an address search screen: show saved addresses, show search results, show the
 * chosen address, and show or hide progress.
 */
package cn.jaldetor.mine.address.view;

import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.mine.address.bean.UserAddress;

import java.util.List;

public interface SearchAddressView {
    //显示历史记录
    public void showAddresses(List<UserAddress> addresses);

    //显示搜索出来的地址
    public void showSearchResults(List<TencentSearchData> results);

    //显示选中的地址
    public void showSelectResult(SelectAddressResult result);

    //请求操作或许展示进度条
    public void showLoading();

    //停止请求操作或许展示进度条
    public void hideLoading();
}
