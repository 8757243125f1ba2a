/*
 * Posted with a 2000 ms delay by PayPassWordActivity.onBindSuccess to dismiss the success dialog.
 * The dismissal then fires DismissListener, which finishes the activity.
 */
package cn.jaldetor.payment.pwd.view;

import cn.jaldetor.support.dialog.ConfirmDialog;

@SuppressWarnings("WeakerAccess")
class DismissRunnable implements Runnable {
    final PayPassWordActivity activity;
    final ConfirmDialog dialog;

    DismissRunnable(PayPassWordActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
