/*
 * Receives nearby-search results for AppAddressManager. An empty list, a null list or a failed
 * search posts a no-address event. Otherwise the first result's title is stored as the delivery
 * code. If an address has already been used, an address event is posted right away; if not, the
 * flow continues with fetchChromeView.
 */
package cn.jaldetor.manager;

import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

class LocationSearchCallback implements AddressRequests.NearbySearchListener {

    final AppAddressManager manager;

    LocationSearchCallback(AppAddressManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<TencentSearchData> datas) {
        if (CollectionUtils.isEmpty(datas)) {
            manager.postNoAddressEvent(false, "");
        } else {
            // Index 0 is safe here because the emptiness check above already ran.
            AppAddressManager.setDeliveryCode(datas.get(0).title);
            if (manager.isHasUsedAddress()) {
                manager.postAddressEvent(false, "");
            } else {
                manager.fetchChromeView();
            }
            AppLogger.logWarning(manager.tag, "requestLocationName + has used address " + manager.hasUsedAddress);
        }
    }

    @Override
    public void onFailure() {
        manager.postNoAddressEvent(false, "");
    }
}
