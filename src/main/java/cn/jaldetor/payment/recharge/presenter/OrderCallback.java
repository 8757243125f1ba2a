/*
 * Handles the order creation step of the recharge flow: a parsed CreateRechargeInfo is stored in
 * the flow presenter's order state and the verify request follows, while any failure ends the
 * attempt through onRechargeFailed.
 */
package cn.jaldetor.payment.recharge.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.payment.recharge.bean.CreateRechargeInfo;
import cn.jaldetor.util.FormatUtils;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

class OrderCallback extends JaldeTorRequestCallback {
    final RechargeFlowPresenter presenter;

    OrderCallback(RechargeFlowPresenter presenter) {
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
        // Empty bodies fail here instead of reaching the parser.
        if (FormatUtils.isEmptyText(json)) {
            presenter.view.onRechargeFailed("服务器出错，请重试");
            return;
        }
        try {
            CreateRechargeInfo info = JSON.parseObject(json, CreateRechargeInfo.class);
            if (info == null) {
                presenter.view.onRechargeFailed("服务器出错，请重试");
                return;
            }
            // Must be stored before verifyOrder, which reads the order id from it; prepay later
            // reads recharge_no from the same object.
            presenter.orderState.setCreateInfo(info);
            presenter.verifyOrder();
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.onRechargeFailed("服务器出错，请重试");
        }
    }
}
