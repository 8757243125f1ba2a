/*
 * Handles the reply to a coupon-code exchange, and each path ends in a view call that also closes
 * the wait dialog. Transport errors and error codes produce a toast. A server rejection or an
 * unreadable body produces a dialog with the server message or a fallback text. On success, select
 * mode needs the exchanged coupon to hand back to the order, while plain mode reports success even
 * without one.
 */
package cn.jaldetor.mine.coupon.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.order.confirm.bean.Coupon;

import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;

import org.json.JSONObject;

class ExchangeCallback extends JaldeTorRequestCallback {

    final CouponPresenter presenter;

    ExchangeCallback(CouponPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.showExchangeMessage(true,"操作失败，请重试");
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.view.showExchangeMessage(true,"网络状态不好，请重试");
    }

    @Override
    public void onSuccess(String responseBody) {

        super.onSuccess(responseBody);

        // Fallback text for when the body cannot be read; once msg is parsed, the server's text
        // replaces it.
        String msg = "兑换错误";

        try {

            JSONObject json = NBSJSONObjectInstrumentation.init(responseBody);
            int code = json.getInt("code");
            // getString throws when msg is missing, so the catch then shows the fallback text.
            msg = json.getString("msg");

            if (code == 0) {

                JSONObject couponInfo = json.optJSONObject("coupon_info");
                Coupon coupon = null;

                if (couponInfo != null) {
                    // coupon_info is turned back into text and parsed by fastjson into a Coupon.
                    coupon = JSON.parseObject(
                            couponInfo instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(couponInfo) : couponInfo.toString(),
                            Coupon.class
                    );
                }

                if (presenter.isSelectMode()) {

                    if (coupon != null) {
                        presenter.view.onExchangeSuccess(coupon);
                    } else {
                        presenter.view.showExchangeMessage(false,msg);
                    }

                } else {

                    // In plain mode the coupon may be null; the success dialog then only reloads
                    // page 0.
                    presenter.view.onExchangeSuccess(coupon);
                }

            } else {

                presenter.view.showExchangeMessage(false,msg);
            }

        } catch (Exception e) {

            e.printStackTrace();
            presenter.view.showExchangeMessage(false,msg);
        }
    }
}
