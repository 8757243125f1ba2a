/*
 * Poll task that forwards each tick count to the view's countdown update, but only while the
 * presenter's model is marked active.
 */
package cn.jaldetor.order.myorder.presenter;

import cn.jaldetor.order.myorder.polling.PollingTask;

class OrderPollTask extends PollingTask {

    final MyOrderPresenter presenter;

    OrderPollTask(MyOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(int count) {
        if (presenter.isFirstPage()) {
            presenter.view.updateCountDown(count);
        }
    }
}
