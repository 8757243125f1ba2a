/*
 * A TickTimer whose every tick passes its digit to the view's updateVisibleTags; the product
 * presenter starts and stops it through its banner scroll calls.
 */
package cn.jaldetor.nationwide.presenter;

import cn.jaldetor.main.widget.TickTimer;

class TabSelectPresenterListener extends TickTimer {
    final NationWideProductPresenter presenter;

    TabSelectPresenterListener(NationWideProductPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(int digit) {
        presenter.view.updateVisibleTags(digit);
    }
}
