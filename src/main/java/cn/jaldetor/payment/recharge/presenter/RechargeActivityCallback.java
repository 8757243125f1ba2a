/*
 * Lifecycle hooks a recharge screen forwards: starting preparation, activity results and teardown.
 */
package cn.jaldetor.payment.recharge.presenter;

import android.content.Intent;

public interface RechargeActivityCallback {
    public abstract void onPrepare();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
