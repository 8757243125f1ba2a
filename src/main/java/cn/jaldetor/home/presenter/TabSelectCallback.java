/*
 * A TickTimer that forwards each tick's second count to the presenter's view as a countdown
 * update.
 */
package cn.jaldetor.home.presenter;

import cn.jaldetor.main.widget.TickTimer;

class TabSelectCallback extends TickTimer {


    final  ProductPresenter presenter;

    TabSelectCallback(ProductPresenter productPresenter) {
        presenter = productPresenter;
    }

    @Override
    public void onTick(int countSec) {
        presenter.view.updateCountDown(countSec);
    }

}
