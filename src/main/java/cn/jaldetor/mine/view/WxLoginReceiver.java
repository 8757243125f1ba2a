/*
 * Receives the broadcast wx login result for the account and safety screen, then either binds the
 * account with the returned code or reports cancellation to the activity.
 */
package cn.jaldetor.mine.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class WxLoginReceiver extends BroadcastReceiver {

    final AccountAndSafetyActivity activity;

    WxLoginReceiver(AccountAndSafetyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(activity.tag, "wx_cancel=" + intent.getBooleanExtra("wx_cancel", false)
                + ",wx_code=" + intent.getStringExtra("wx_code"));
        // A missing cancel flag counts as not cancelled. A missing or empty code then does
        // nothing, so neither the bind nor the cancel handling runs.
        if (!intent.getBooleanExtra("wx_cancel", false)) {
            if (!TextUtils.isEmpty(intent.getStringExtra("wx_code"))) {
                activity.presenter.bindAccount("1", intent.getStringExtra("wx_code"), "");
            }
        } else {
            activity.onWxLoginCancelled();
        }
    }
}
