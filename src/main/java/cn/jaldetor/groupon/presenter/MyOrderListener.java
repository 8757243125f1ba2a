/*
 * Polling task for MyGrouponListPresenter. On each tick it passes the tick's code to the view's
 * selectTab, but only while the presenter's loading flag is set.
 */
package cn.jaldetor.groupon.presenter;

import cn.jaldetor.order.myorder.polling.PollingTask;

class MyOrderListener extends PollingTask {
    final MyGrouponListPresenter presenter;

    MyOrderListener(MyGrouponListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(int errorCode) {
        if (presenter.isLoading()) {
            presenter.view.selectTab(errorCode);
        }
    }
}
