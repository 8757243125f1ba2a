/*
 * Watches the first password grid. Every change re-evaluates whether the commit button is enabled,
 * and a completed entry also updates the mismatch hint. Unlike ConfirmPwdListener, it leaves the
 * keyboard open.
 */
package cn.jaldetor.payment.pwd.view;

import cn.jaldetor.payment.pwd.widget.GridPassWordView;

@SuppressWarnings("WeakerAccess")
class NewPwdListener implements GridPassWordView.OnPasswordChangedListener {
    final PayPassWordActivity activity;

    NewPwdListener(PayPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordChanged(String psw) {
        activity.refreshCommitButton();
    }

    @Override
    public void onPasswordCompleted(String psw) {
        activity.refreshCommitButton();
        activity.updateErrorHint();
    }
}
