/*
 * Handles the balance response: on success the parsed balance is stored and the store load starts,
 * which in turn leads to the first bill page; any failure shows a message in the balance area.
 */
package cn.jaldetor.payment.recharge.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.payment.recharge.bean.Balance;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class BalanceCallback extends JaldeTorRequestCallback {
    final RechargePresenter presenter;

    BalanceCallback(RechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.showBalance("服务器出错，请重试");
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.view.showBalance("网络状态不好，请重试");
    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        // Parse or store errors land here and show the same server-error text as an error code
        // does.
        try {
            Balance balance = JSONObject.parseObject(json, Balance.class);
            presenter.data.setBalance(balance);
            presenter.loadStores();
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showBalance("服务器出错，请重试");
        }
    }
}
