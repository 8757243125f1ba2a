/*
 * Timer task that posts each resend-countdown tick to the UI thread as a CountdownTick.
 */
package cn.jaldetor.login.presenter;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
  final LoginPresenter presenter;

  int secondsLeft = 60;
  CountdownTask(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void run() {
    presenter.view.getActivity().runOnUiThread(new CountdownTick(this));
  }
}
