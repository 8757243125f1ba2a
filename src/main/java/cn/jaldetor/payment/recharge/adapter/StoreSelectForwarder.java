/*
 * Passes each store chosen in the card grid to the presenter held by the given billing adapter,
 * reading the adapter's dataSource each time a store is chosen.
 */
package cn.jaldetor.payment.recharge.adapter;

import cn.jaldetor.vip.bean.StoreInfo;
import cn.jaldetor.vip.view.StoreCardAdapter;

class StoreSelectForwarder implements StoreCardAdapter.StoreSelectListener {

    final BillingAccountAdapter adapter;

    StoreSelectForwarder(BillingAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStoreSelected(StoreInfo storeInfo) {
        adapter.dataSource.onStoreSelected(storeInfo);
    }
}
