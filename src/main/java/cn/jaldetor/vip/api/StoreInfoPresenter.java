/*
 * Starts a store info request and can cancel it by tag; results and failures reach
 * StoreInfoCallback through StoreInfoHandler.
 */
package cn.jaldetor.vip.api;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.vip.bean.StoreInfo;

import java.util.List;

public class StoreInfoPresenter {

    /**
     * The class simple name, so every instance shares one tag, and cancel passes the same tag
     * loadStoreInfo used.
     */
    private String tag = getClass().getSimpleName();
    StoreInfoCallback callback;

    public StoreInfoPresenter(StoreInfoCallback callback) {
        this.callback = callback;
    }

    public void loadStoreInfo() {
        HttpClient.request(tag, "https://vip-api.example/v1/recharge", null, new StoreInfoHandler(this));
    }

    public void cancel() {
        HttpClient.cancel(tag);
    }

    public interface StoreInfoCallback {
        void onStoreInfoLoaded(List<StoreInfo> info);
        void onLoadFailed(String message);
    }
}
