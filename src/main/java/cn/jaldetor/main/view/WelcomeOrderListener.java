/*
 * Polling task tied to the welcome screen; its per-tick callback does nothing.
 */
package cn.jaldetor.main.view;

import cn.jaldetor.order.myorder.polling.PollingTask;

class WelcomeOrderListener extends PollingTask {
    final WelcomeActivity activity;

    WelcomeOrderListener(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTick(int remainingTime) {
    }
}
