/*
 * Maps payment broadcasts to PayManager callback calls, comparing the action ignoring case.
 * "wxpay_finish" calls onPaySuccess and "wxpay_cancel" calls onPayCancel. Any other action,
 * including null, is ignored.
 */
package cn.jaldetor.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayResultReceiver extends BroadcastReceiver {

    final PayManager manager;

    WxPayResultReceiver(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("wxpay_finish".equalsIgnoreCase(intent.getAction())) {
            manager.callback.onPaySuccess();
        } else if ("wxpay_cancel".equalsIgnoreCase(intent.getAction())) {
            manager.callback.onPayCancel();
        }
    }
}
