/*
 * Handles the prepay step: a non-empty body is passed unparsed to startPayment, which reads it as
 * PayInfo; failures end the attempt.
 */
package cn.jaldetor.payment.recharge.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.FormatUtils;

import okhttp3.Request;

class PrepayCallback extends JaldeTorRequestCallback {
    final RechargeFlowPresenter presenter;

    PrepayCallback(RechargeFlowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.onRechargeFailed("服务器出错，请重试");
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.view.onRechargeFailed("网络状态不好，请重试");
    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        if (FormatUtils.isEmptyText(json)) {
            presenter.view.onRechargeFailed("服务器出错，请重试");
            return;
        }
        // Loading ends before payment starts; its outcome is reported through the PayCallback
        // methods the presenter registers with PayManager.
        presenter.view.hideLoading();
        presenter.startPayment(json);
    }
}
