/*
 * Countdown ticker for the detail screen: each tick goes to the view's showCountDown only while
 * the presenter reports cancelable, and every tick is logged together with that flag.
 */
package cn.jaldetor.order.detail.presenter;

import cn.jaldetor.order.myorder.polling.PollingTask;
import cn.jaldetor.util.log.AppLogger;

class ChromeTimerListener extends PollingTask  {
    final OrderDetailPresenter presenter;

    ChromeTimerListener(OrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(int tick) {
        if (presenter.isCancelable()) {
            presenter.view.showCountDown(tick);
        }

        AppLogger.logWarning("OrderDetailPresenter", "on timer changed, visible : " + presenter.isCancelable());
    }
}
