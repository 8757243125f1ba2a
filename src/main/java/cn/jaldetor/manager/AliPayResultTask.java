/*
 * Reads the status out of a raw payment result string and reports success or failure to the pay
 * manager's callback. AliPayTask posts it with runOnUiThread, so the toast and both callbacks run
 * on the main thread.
 */
package cn.jaldetor.manager;

import android.text.TextUtils;

import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.PayResult;
import cn.jaldetor.util.log.AppLogger;

class AliPayResultTask implements Runnable {

    final AliPayTask task;
    final String result;

    AliPayResultTask(AliPayTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        AppLogger.logInfo("PayManager", "resultStatus is " + resultInfo);
        // resultStatus 为9000或8000时视为支付成功
        if (TextUtils.equals(resultInfo, "9000") || TextUtils.equals(resultInfo, "8000")) {
            task.manager.callback.onPaySuccess();
        } else {
            // Every other status lands here. That includes a null status, since TextUtils.equals
            // treats null as unequal to both codes.
            AppUtils.showToast("支付失败");
            task.manager.callback.onPayFailure();
        }
    }
}
