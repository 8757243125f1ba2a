/*
 * Rewrites the locally stored cart on a background thread, then posts the merged list and a notice
 * on the EventBus from the main thread. A SyncTask reads the active and inactive cart stores,
 * moves active VIP items into the inactive set and rewrites both stores. CartSyncManager runs
 * tasks on a single-thread pool, so they run one at a time in submission order. A SyncTask reads
 * the login state once, when it is created, and while that value is true its run skips the
 * rewrite.
 */
package cn.jaldetor.shoppingcart.presenter;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.shoppingcart.event.CartListEvent;
import cn.jaldetor.shoppingcart.event.CartNoticeEvent;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CartSyncManager {

    private ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * ThreadPoolExecutor.execute throws NullPointerException on null, so null runnables are
     * dropped here instead.
     */
    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    public SyncTask createSyncTask() {
        return new SyncTask();
    }

    public class SyncTask implements Runnable {
        /**
         * Set from the login state at construction, so a task created while logged in leaves the
         * stores untouched even if the user logs out before it runs, unless this public field is
         * reset.
         */
        public boolean syncDisabled;

        private SyncTask() {
            syncDisabled = UserManager.isLogin();
        }

        @Override
        public void run() {
            List<ShoppingCartActive> activeCarts = CartStore.findAll(ShoppingCartActive.class);
            List<ShoppingCartInActive> inActiveCarts = CartStore.findAll(ShoppingCartInActive.class);
            // With no active items nothing is rewritten and no events are posted, so an
            // inactive-only cart is left as it is.
            if (!CollectionUtils.isEmpty(activeCarts)) {
                // If findAll gave null, an empty list takes its place so the moved VIP items can
                // still be appended.
                if (inActiveCarts == null) {
                    inActiveCarts = new ArrayList<>();
                }
                List<ShoppingCart> notInActiveCarts = new ArrayList<>();
                if (!syncDisabled) {
                    // Each cart sets exactly one of these two flags, so both being true means the
                    // cart mixes nationwide and non-nationwide items; nationStateOf turns the pair
                    // into the notice's state.
                    boolean hasNationSku = false;
                    boolean hasNotNationSku = false;
                    // Active VIP products are moved to the inactive list
                    for (ShoppingCart cart : activeCarts) {
                        if (cart.isActiveItem() && cart.getVip_product()) {
                            ShoppingCartInActive deActived = toInactiveItem(cart);
                            inActiveCarts.add(deActived);
                        } else {
                            notInActiveCarts.add(cart);
                        }
                        if (cart.isNationWide()) {
                            hasNationSku = true;
                        } else {
                            hasNotNationSku = true;
                        }
                    }
                    // Both stores are cleared and then written from the lists built above, so a
                    // moved VIP item leaves the active store and remains only as an inactive copy.
                    CartStore.deleteAll(ShoppingCartActive.class);
                    CartStore.deleteAll(ShoppingCartInActive.class);

                    CartStore.saveAll(notInActiveCarts);
                    CartStore.saveAll(inActiveCarts);

                    // Kept items come first, then the inactive ones, including the VIP items moved
                    // in this run.
                    List<ShoppingCart> cartItems = new ArrayList<>();
                    cartItems.addAll(notInActiveCarts);
                    cartItems.addAll(inActiveCarts);

                    final CartListEvent eventList = new CartListEvent(cartItems, -1);

                    final CartNoticeEvent eventNotice = new CartNoticeEvent(-1);
                    eventNotice.notice = CartStore.getNotice();
                    eventNotice.nationState = CartInteractor.nationStateOf(
                        hasNationSku, hasNotNationSku
                    );
                    // The subscribers change views, so the events are delivered on the main thread.
                    JaldeTorApplication.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(eventList);
                            EventBus.getDefault().post(eventNotice);
                        }
                    });
                }
            }
        }

        /**
         * Builds a new inactive copy, unchecked and marked not active, carrying over sku, price,
         * name, quantity, limits, image, unit and the VIP price and flag; the source object is
         * left unchanged.
         */
        private ShoppingCartInActive toInactiveItem(ShoppingCart cart) {
            ShoppingCartInActive inActiveItem = new ShoppingCartInActive();
            inActiveItem.setIsChecked(false);
            inActiveItem.setIsActiveItem(false);

            inActiveItem.setSku(cart.getSku());
            inActiveItem.setPrice(cart.getPrice());
            inActiveItem.setName(cart.getName());
            inActiveItem.setQuantity(cart.getQuantity());
            inActiveItem.setProduct_limit(cart.getProduct_limit());
            inActiveItem.setImage(cart.getImage());
            inActiveItem.setUnit(cart.getUnit());
            inActiveItem.setVip_price(cart.getVip_price());
            inActiveItem.setVip_product(cart.getVip_product());
            inActiveItem.setLimit(cart.getLimit());

            return inActiveItem;
        }

    }

}
