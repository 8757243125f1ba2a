/*
 * Drives the cart screen: it keeps the cart rows in a CartState, pushes changes to the
 * ShoppingCartView and forwards edits and promotion requests to CartInteractor. loadCart builds
 * the list from the active and inactive CartStore tables and reorders it so active rows come
 * first, then sets selection, promotion and badge state; reloadCart and the event handlers later
 * replace the list or the price data. Each quantity or check change updates the row locally,
 * reports it to the interactor and asks for fresh prices for the checked items. A
 * ShoppingCartGlobalPresenter, created here and registered by bindGlobal, feeds list updates back
 * through reloadCart.
 */
package cn.jaldetor.shoppingcart.presenter;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.order.count.OrderCount;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.shoppingcart.bean.SkusAndNames;
import cn.jaldetor.shoppingcart.event.CartListEvent;
import cn.jaldetor.shoppingcart.event.CartSyncEvent;
import cn.jaldetor.shoppingcart.event.PromotionEvent;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.shoppingcart.state.CartState;
import cn.jaldetor.shoppingcart.view.ShoppingCartView;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartPresenter extends BasePresenter {
    private static String TAG = "ShoppingCartPresenter";
    private CartInteractor cartRepository;
    private ShoppingCartView cartView;
    private CartState cartState;
    private ShoppingCartGlobalPresenter globalPresenter;

    public ShoppingCartPresenter(ShoppingCartView cartView) {

        cartRepository = CartInteractor.getInstance();
        this.cartView = cartView;
        cartState = new CartState();
        globalPresenter = new ShoppingCartGlobalPresenter(this);
    }

    /**
     * Only the upper bound is checked: a position at or past the end gives null, and callers must
     * pass a non-negative position.
     */
    public ShoppingCart getCart(int position) {
        if (position < cartState.getCartList().size()) {
            return cartState.getCartList().get(position);
        } else {
            return null;
        }

    }

    public int getCartCount() {
        return cartState.getCartList().size();
    }

    public void loadCart() {
        List<ShoppingCart> cartList = new ArrayList<>();
        //读缓存库所有产品列表
        List<ShoppingCartActive> activeShoppingCarts = CartStore.findAll(ShoppingCartActive.class);
        if (!CollectionUtils.isEmpty(activeShoppingCarts)) {
            cartList.addAll(activeShoppingCarts);
        }
        List<ShoppingCartInActive> inActiveShoppingCarts = CartStore.findAll(ShoppingCartInActive.class);
        if (!CollectionUtils.isEmpty(inActiveShoppingCarts)) {
            cartList.addAll(inActiveShoppingCarts);
        }

        // refreshHomeCart reorders cartList in place before it is copied into the state, so the
        // state gets the active-first order.
        refreshHomeCart(cartList);
        cartState.setCartList(cartList);
        int activeSize = cartState.countActive();
        // At least one active item is required: 0 active and 0 checked gives false, while 3 active
        // and 3 checked gives true.
        boolean allSelected = activeSize > 0 && activeSize == cartState.countChecked();
        cartState.setAllSelected(allSelected);
        // Only this call passes true for showBottomPosition; the edit paths pass false.
        requestPromotion(cartState.getCheckedItems(), true);
        updateCountBadge();

        onCartChanged();
        cartView.setContentState(cartState.isCartEmpty());
        cartView.setSelectAllChecked(allSelected);
        updateAllSelectedState();
        // Runs last, so a list that arrived while the screen was not refreshing replaces the one
        // just loaded.
        applyPendingEvent();
    }

    private void refreshHomeCart(List<ShoppingCart> shoppingCardList) {
        if (CollectionUtils.isEmpty(shoppingCardList)) {
            AnalyticsEvents.trackBottomNav(JaldeTorApplication.getInstance(), null, null, BottomTabEnum.CART.getTag(), cartState.getCartMessage());
        } else {
            List<ShoppingCart> shoppingNationActiveList = new ArrayList<>();
            List<ShoppingCart> shoppingNotNationActiveList = new ArrayList<>();
            List<ShoppingCart> inActiveShoppingNationActiveList = new ArrayList<>();
            List<ShoppingCart> inActiveShoppingNotNationActiveList = new ArrayList<>();
            List<String> skuList = new ArrayList<>();
            List<String> num = new ArrayList<>();
            // Each row is sorted by getNationwide and isActiveItem: nationwide 0 goes to
            // shoppingNationActiveList or shoppingNotNationActiveList, and nationwide 1 goes to
            // inActiveShoppingNationActiveList or inActiveShoppingNotNationActiveList, with the
            // first list of each pair taking active rows. Rows with any other nationwide value
            // still count for analytics but are not put back into the list.
            for (ShoppingCart shoppingCart : shoppingCardList) {
                if (shoppingCart.getNationwide() == 1) {
                    if (shoppingCart.isActiveItem()) {
                        inActiveShoppingNationActiveList.add(shoppingCart);
                    } else {
                        inActiveShoppingNotNationActiveList.add(shoppingCart);
                    }
                } else if (shoppingCart.getNationwide() == 0) {
                    if (shoppingCart.isActiveItem()) {
                        shoppingNationActiveList.add(shoppingCart);
                    } else {
                        shoppingNotNationActiveList.add(shoppingCart);
                    }
                }
                skuList.add(shoppingCart.getSku());
                num.add(String.valueOf(shoppingCart.getQuantity()));
            }
            // All active items first (non-nationwide, then nationwide), then the inactive ones in the
            // same order, since CartState's scans stop at the first inactive item
            shoppingCardList.clear();
            shoppingCardList.addAll(shoppingNationActiveList);
            shoppingCardList.addAll(inActiveShoppingNationActiveList);
            shoppingCardList.addAll(shoppingNotNationActiveList);
            shoppingCardList.addAll(inActiveShoppingNotNationActiveList);
            AnalyticsEvents.trackBottomNav(JaldeTorApplication.getInstance(), skuList, num, BottomTabEnum.CART.getTag(), cartState.getCartMessage());
        }
    }

    private void applyPendingEvent() {
        // A pending list is applied only while logged out; when logged in, the global presenter
        // keeps holding it.
        boolean isLogined = UserManager.isLogin();
        if (!isLogined) {
            CartListEvent pendingEvent = globalPresenter.getPendingEvent();
            if (pendingEvent != null) {
                reloadCart(pendingEvent.carts);
                globalPresenter.clearPendingEvent();
            }
        }
    }

    private void updateCountBadge() {
        // The view is rebuilt only when the stored count differs; the stored value starts at -1,
        // so the first call redraws unless the local count is also -1.
        int displayed = getLocalCartCount();
        if (getDisplayedCount() != displayed) {
            setDisplayedCount(displayed);
            cartView.createView(displayed);
        }
    }

    public void submitCart() {
        sendCartItems(cartState.getCartList());
    }

    private void sendCartItems(List<ShoppingCart> items) {
        // With nothing to send, the carts are fetched instead of uploaded.
        if (CollectionUtils.isEmpty(items)) {
            cartRepository.fetchCarts(-1);
        } else {
            cartRepository.uploadCarts(items, -1);
        }
    }

    public PriceAndPromotion getPriceAndPromotion() {
        return cartState.getPriceAndPromotion();
    }

    public void requestPromotion(List<? extends ShoppingCart> checkedItems, boolean showBottomPosition) {
        AppLogger.logInfo(TAG, "getPromotion params=" + checkedItems);
        // For a null or empty checked list no request is made; a defaultInit PriceAndPromotion is
        // stored and shown at once.
        if (!CollectionUtils.isEmpty(checkedItems)) {
            cartRepository.fetchPriceAndPromotion(checkedItems, showBottomPosition);
        } else {
            PriceAndPromotion priceAndPromotion = new PriceAndPromotion();
            priceAndPromotion.defaultInit();
            cartState.setPriceAndPromotion(priceAndPromotion);
            cartView.showPriceAndPromotion(priceAndPromotion);
        }
    }

    public int increaseQuantity(int position) {
        // An out-of-range position gives null and returns 0.
        ShoppingCart cart = getCart(position);
        if (cart == null) {
            return 0;
        }
        // The local quantity changes first and the interactor gets a delta of 1; the new quantity
        // is returned, and 0 is also returned for an unknown position.
        cart.setQuantity((cart.getQuantity()) + 1);
        cartRepository.addCart(cart, 1);
        onCartChanged();
        requestPromotion(cartState.getCheckedItems(), false);
        return cart.getQuantity();
    }

    public int decreaseQuantity(int position) {
        ShoppingCart cart = getCart(position);
        if (cart == null) {
            return 0;
        }
        cart.setQuantity((cart.getQuantity()) - 1);
        // A row that reaches 0 is removed from the list, yet removeCart is still called for it: a
        // quantity of 1 becomes 0, the row disappears and 0 is returned.
        if (cart.getQuantity() <= 0) {
            cartState.removeItem(position);
            cartView.setContentState(cartState.isCartEmpty());
        }
        cartRepository.removeCart(cart, 1);
        onCartChanged();
        requestPromotion(cartState.getCheckedItems(), false);
        return cart.getQuantity();
    }

    public int deleteItem(int position) {
        ShoppingCart shoppingCartActive = getCart(position);
        if (shoppingCartActive == null) {
            return 0;
        }
        // The quantity is read before it is zeroed so the interactor gets the full negative delta:
        // a row of 3 is sent as -3.
        int count = shoppingCartActive.getQuantity();
        shoppingCartActive.setQuantity(0);
        cartState.removeItem(position);
        cartView.setContentState(cartState.isCartEmpty());
        cartRepository.operateCart(shoppingCartActive, -count, 1);
        onCartChanged();
        requestPromotion(cartState.getCheckedItems(), false);
        // Returns the quantity that was deleted.
        return count;
    }

    public void toggleChecked(int position) {
        ShoppingCart cart = getCart(position);
        if (cart != null) {
            cart.setIsChecked(!cart.isChecked());
            // The flipped flag is saved right away, so a later loadCart from the store sees it.
            CartStore.save(cart);
            refreshCheckState();
        }
    }

    public void refreshCheckState() {
        onCartChanged();
        requestPromotion(cartState.getCheckedItems(), false);
        cartRepository.requestHomeCounts();

        // Unlike loadCart and reloadCart, nothing here requires an active item, so a cart with
        // none gives 0 == 0 and sets select-all to true.
        boolean selectAll = cartState.countActive() == cartState.countChecked();
        cartState.setAllSelected(selectAll);
        cartView.setSelectAllChecked(selectAll);
    }


    public void toggleSelectAll() {
        boolean toggled = !cartState.getAllSelected();
        cartState.setAllSelected(toggled);
        // Only the leading run of active rows is flipped and saved, so the active-first order must
        // hold for select-all to reach every active row.
        cartState.checkAll(toggled);
        CartStore.saveAll(cartState.getActiveItems());
        cartView.setContentState(cartState.isCartEmpty());
        onCartChanged();
        requestPromotion(cartState.getCheckedItems(), false);
        cartView.setSelectAllChecked(toggled);
    }

    public void onCartChanged() { }

    public boolean isAllSelected() {
        return cartState.getAllSelected();
    }

    public void submitActiveItems() {
        List<ShoppingCart> activeItems = cartState.getActiveItems();
        cartRepository.uploadCarts(activeItems, -1);
    }


    public List<ShoppingCart> getCheckedItems() {
        return cartState.getCheckedItems();
    }

    public List<ShoppingCart> getCartItems() {
        return cartState.getCartList();
    }

    public SkusAndNames getSkusAndNames(boolean isActiveItem) {
        return cartState.getSkusAndNames(isActiveItem);
    }

    public int getLocalCartCount() {
        return UserManager.getCartCount();
    }

    public int getDisplayedCount() {
        // The displayed badge count is kept in CartState's checkedIndex field.
        return cartState.getCheckedIndex();
    }

    public void setDisplayedCount(int count) {
        cartState.setCheckedIndex(count);
    }

    public boolean needsRefresh() {
        return cartState.getNeedsRefresh();
    }

    public void setNeedsRefresh(boolean refresh) {
        cartState.setNeedsRefresh(refresh);
    }



    public void setEditing(boolean editing) {
        cartState.setEditing(editing);
    }

    public void setCartMessage(String message) {
        cartState.setCartMessage(message);
    }

    public void bindGlobal() {
        globalPresenter.register();
    }

    public void unbindGlobal() {
        globalPresenter.unregister();
    }

    @Subscribe
    public void onHandleEvent(CartSyncEvent event) {
        AppLogger.logInfo(TAG, "onHandleEvent" + event);
        reloadCart(event.carts);
    }

    public void reloadCart(List<ShoppingCart> carts) {
        // The list is taken in the order given, without refreshHomeCart's reordering, so the
        // caller must already put active rows first for the scans in CartState.
        cartState.setCartList(carts);
        cartView.setContentState(cartState.isCartEmpty());
        onCartChanged();
        updateAllSelectedState();
        int activeSize = cartState.countActive();
        boolean allSelected = activeSize > 0 && activeSize == cartState.countChecked();
        cartState.setAllSelected(allSelected);
        cartView.setSelectAllChecked(allSelected);
        requestPromotion(cartState.getCheckedItems(), false);
    }

    private void updateAllSelectedState() {
        boolean hasInactive = cartState.hasInactiveItem();
        cartView.setClearGoneVisible(hasInactive);
    }

    @Subscribe
    public void onHandleEvent(PromotionEvent eventPromotion) {
        AppLogger.logInfo(TAG, "onHandleEvent eventPriceAndPromotion" + eventPromotion);
        cartState.setPriceAndPromotion(eventPromotion.promotion);
        cartView.showPriceAndPromotion(eventPromotion.promotion);
        // A vip promotion result sends the whole local cart back through submitCart, which fetches
        // instead when the cart is empty.
        if (eventPromotion.vip) {
            submitCart();
        }
    }

    @Subscribe
    public void onHandleEvent(OrderCount orderCount) {
        // The badge is redrawn from the event's count, but the displayed count in CartState is not
        // updated, so the next updateCountBadge compares against the older value.
        cartView.createView(orderCount.getCount());
    }
}
