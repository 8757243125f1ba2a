/*
 * Runs whenever the bind-success dialog is dismissed, including by DismissRunnable's delayed call.
 * It returns result 21 with is_bind_succeed set to true to the caller and closes the password
 * screen.
 */
package cn.jaldetor.payment.pwd.view;

import android.content.DialogInterface;
import android.content.Intent;

@SuppressWarnings("WeakerAccess")
class DismissListener implements DialogInterface.OnDismissListener {
    final PayPassWordActivity activity;

    DismissListener(PayPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent data = new Intent();
        data.putExtra("is_bind_succeed", true);
        activity.setResult(21, data);
        activity.finish();
    }
}
