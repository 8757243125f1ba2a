/*
 * Listens to the payment-password dialog for OrderPayActivity. A completed password is sent to
 * PayManager.payWithPassword together with the presenter's PayInfo trade order number as text. A
 * forgotten password opens the phone-binding page.
 */
package cn.jaldetor.order.pay.view;

import cn.jaldetor.payment.pwd.view.BindPayPhoneActivity;
import cn.jaldetor.support.dialog.CommonDialog;
import cn.jaldetor.util.log.AppLogger;

class PayPasswordListener implements CommonDialog.PasswordInputListener {
    final OrderPayActivity activity;

    PayPasswordListener(OrderPayActivity a) {
        this.activity = a;
    }

    @Override
    public void onPasswordComplete(String password) {
        AppLogger.logInfo(activity.tag, "onPassWordComplete...");
        activity.payManager.payWithPassword(String.valueOf(activity.presenter.getPayInfo().trade_order_no), password);
    }

    @Override
    public void onForgotPassword() {
        BindPayPhoneActivity.start(activity);

    }
}
