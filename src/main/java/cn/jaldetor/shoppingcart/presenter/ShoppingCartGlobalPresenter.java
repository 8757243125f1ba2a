/*
 * Holds on to a CartListEvent for the cart presenter: when the presenter reports needsRefresh the
 * list is reloaded at once, otherwise the event waits until
 * ShoppingCartPresenter.applyPendingEvent consumes it while logged out.
 */
package cn.jaldetor.shoppingcart.presenter;

import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.shoppingcart.event.CartListEvent;

import de.greenrobot.event.Subscribe;

public class ShoppingCartGlobalPresenter extends BasePresenter {

    private ShoppingCartPresenter presenter;
    private CartListEvent pendingEvent;

    public ShoppingCartGlobalPresenter(ShoppingCartPresenter presenter) {
        this.presenter = presenter;
    }

    @Subscribe
    public void onHandleEvent(CartListEvent carts) {
        if (presenter != null && presenter.needsRefresh()) {
            presenter.reloadCart(carts.carts);
            clearPendingEvent();
        } else {
            // Only the latest event is kept; a newer one replaces any that was not yet consumed.
            pendingEvent = carts;
        }
    }

    public CartListEvent getPendingEvent() {
        return pendingEvent;
    }

    public void clearPendingEvent() {
        pendingEvent = null;
    }

}
