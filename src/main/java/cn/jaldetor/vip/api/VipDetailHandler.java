/*
 * Parses the member detail response into a VIPTabInfo for VipDetailPresenter's callback. A parse
 * error or request failure reports onLoadFailed, while error codes go to either showError or a
 * toast plus onNetworkError.
 */
package cn.jaldetor.vip.api;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.network.StringResponseHandler;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.vip.bean.VIPTabInfo;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class VipDetailHandler extends StringResponseHandler {

    final VipDetailPresenter presenter;

    VipDetailHandler(VipDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        // Exceptions thrown inside onDetailLoaded are caught here too and turn into onLoadFailed.
        try {
            VIPTabInfo vipInfo = JSONObject.parseObject(result, VIPTabInfo.class);
            presenter.callback.onDetailLoaded(vipInfo);
        } catch (Exception e) {
            presenter.callback.onLoadFailed("网络请求失,败请稍后重试");
        }
    }

    @Override
    public void onErrorCode(int code) {
        // Code 601 goes to showError. Any other code shows a toast and calls onNetworkError.
        // Neither path calls the base onError or onLoadFailed.
        if (code != HttpClient.CODE_BINDING_REQUIRED) {
            AppUtils.showToast("网络连接出错");
            presenter.callback.onNetworkError();
        } else {
            presenter.callback.showError();
        }
    }

    @Override
    public void onFailure(Request call, Exception e) {
        // Unlike onErrorCode, request failures run the base handling first.
        super.onFailure(call, e);
        presenter.callback.onLoadFailed("网络请求失,败请稍后重试");
    }
}
