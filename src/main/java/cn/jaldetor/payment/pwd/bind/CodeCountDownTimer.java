/*
 * Android countdown behind the resend-code button. Each tick gives the presenter's view the
 * remaining time in whole seconds, truncated (4999 ms shows as 4), and onFinish lets the view
 * re-enable sending.
 */
package cn.jaldetor.payment.pwd.bind;

import android.os.CountDownTimer;

@SuppressWarnings("WeakerAccess")
class CodeCountDownTimer extends CountDownTimer {
    final BindPhonePresenter owner;

    CodeCountDownTimer(BindPhonePresenter owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.view.updateCountDown(millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        owner.view.onCountDownFinished();
    }
}
