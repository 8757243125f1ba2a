/*
 * Parses the raw store info response as a JSON array of StoreInfo and delivers the list to
 * StoreInfoPresenter's callback. Parse errors, error codes and request failures all end in
 * onLoadFailed with the same message.
 */
package cn.jaldetor.vip.api;

import cn.jaldetor.network.StringResponseHandler;
import cn.jaldetor.vip.bean.StoreInfo;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import okhttp3.Request;

class StoreInfoHandler extends StringResponseHandler {

    final StoreInfoPresenter presenter;

    StoreInfoHandler(StoreInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        // The try also covers onStoreInfoLoaded, so an exception thrown by the callback is
        // reported as a load failure too.
        try {
            List<StoreInfo> storeInfo = JSONObject.parseArray(result, StoreInfo.class);
            presenter.callback.onStoreInfoLoaded(storeInfo);
        } catch (Exception e) {
            presenter.callback.onLoadFailed("网络请求失败请稍后重试");
        }
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.callback.onLoadFailed("网络请求失败请稍后重试");
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.callback.onLoadFailed("网络请求失败请稍后重试");
    }
}
