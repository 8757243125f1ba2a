/*
 * Finishes a location lookup for SelectsAddressPresenter. The nearby search for the located
 * coordinates returns places, and the first place's title becomes the area name of the
 * SelectAddressResult built in onLocationChanged, which is then shown.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.manager.AddressRequests;
import cn.jaldetor.mine.address.bean.SelectAddressResult;
import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

class ResolveAddressCallback implements AddressRequests.NearbySearchListener {

    final SelectsAddressPresenter presenter;

    final SelectAddressResult result;

    ResolveAddressCallback(SelectsAddressPresenter presenter, SelectAddressResult result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void onSuccess(List<TencentSearchData> searchDataList) {
        // An empty reply is handled like a failure: loading ends and no result is shown.
        if (CollectionUtils.isEmpty(searchDataList)) {
            presenter.view.hideLoading();
            AppLogger.logWarning(presenter.tag, "地址转换失败");
        } else {
            // the first nearby place names the located area
            TencentSearchData data = searchDataList.get(0);
            // Writes into the same result object the presenter created, so that object carries
            // region, city and coordinates along with this name.
            result.mAreaName = data.title;
            AppLogger.logWarning(presenter.tag, "地址转换成功" + data.title);
            presenter.view.showSelectResult(result);
        }
    }

    @Override
    public void onFailure() {
        // Ends the loading started by startLocating without showing any result.
        presenter.view.hideLoading();
        AppLogger.logWarning(presenter.tag, "地址转换失败");
    }
}
