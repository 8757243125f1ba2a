/*
 * Passes PayInfo.url to method a of com.alipay.sdk.app.b, built on the manager's activity. It then
 * posts the returned string to the UI thread wrapped in an AliPayResultTask. If an Exception is
 * thrown, it is logged and onPayFailure is called from the current thread.
 */
package cn.jaldetor.manager;

import cn.jaldetor.order.pay.bean.PayInfo;
import cn.jaldetor.util.log.AppLogger;

class AliPayTask implements Runnable {

    final PayManager manager;
    final PayInfo payInfo;

    AliPayTask(PayManager manager, PayInfo payInfo) {
        this.manager = manager;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        try {
            com.alipay.sdk.app.b alipay = new com.alipay.sdk.app.b(manager.activity);
            String result = alipay.a(payInfo.url);
            manager.activity.runOnUiThread(new AliPayResultTask(this, result));
        } catch (Exception e) {
            AppLogger.logException("PayManager", e);
            manager.callback.onPayFailure();
        }
    }
}
