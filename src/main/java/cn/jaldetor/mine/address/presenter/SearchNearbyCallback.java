/*
 * Receives the nearby search started by SelectsAddressPresenter.requestNearbyAddress, stores the
 * places in the presenter's result state and lists them in the view.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.manager.AddressRequests;
import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

class SearchNearbyCallback implements AddressRequests.NearbySearchListener {

    final SelectsAddressPresenter presenter;

    SearchNearbyCallback(SelectsAddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<TencentSearchData> searchDataList) {
        // Stored by reference, so the state and the view share the same list.
        presenter.resultState.setSearchResults(searchDataList);
        presenter.view.showSearchResults(searchDataList);
        AppLogger.logWarning(presenter.tag, "Search_Recommended_result_size: " + searchDataList.size());

    }

    @Override
    public void onFailure() {
        // On failure only a warning is logged, and the view keeps what it showed.
        AppLogger.logWarning(presenter.tag, "搜索附近地址失败");
    }
}
