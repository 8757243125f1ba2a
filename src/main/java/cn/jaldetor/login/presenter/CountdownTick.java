/*
 * Runs one countdown second on the UI thread. It blocks new code requests, shows the remaining
 * seconds on the button, and ends the countdown when zero is reached.
 */
package cn.jaldetor.login.presenter;

class CountdownTick implements Runnable {
  final CountdownTask task;
  CountdownTick(CountdownTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.presenter.codeRequestable = false;
    String str = String.format("%ss后重新获取", --task.secondsLeft);
    task.presenter.getCodeButton.setText(str);
    if (task.secondsLeft <= 0) {
      task.presenter.onCountdownFinished();
    }
  }
}
