/*
 * Drives the order-confirmation screen: it loads the handed-in products, asks the interactor for
 * price preparation, applies coupon and address changes and submits the order, keeping all data in
 * one OrderConfirmState and pushing results to the view. Interactor results come back as EventBus
 * events handled by the @Subscribe methods. A prepare reply refreshes the lines, prices, default
 * coupon and delivery slot; a coupon change is confirmed by PriceAreaEvent; a successful
 * GenOrderEvent removes the ordered lines from the stored cart. The int balanceType from each
 * prepare reply is echoed in the next prepare and in the order request.
 */
package cn.jaldetor.order.confirm.presenter;

import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.event.AddressChangeEvent;
import cn.jaldetor.mine.address.repository.AddressRepository;
import cn.jaldetor.order.confirm.event.GenOrderEvent;
import cn.jaldetor.order.confirm.event.PrepareEvent;
import cn.jaldetor.order.confirm.event.PriceAreaEvent;
import cn.jaldetor.order.confirm.interactor.OrderConfirmInteractor;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.ShoppingCartPrepare;
import cn.jaldetor.order.confirm.model.OrderConfirmState;
import cn.jaldetor.order.confirm.view.OrderConfirmView;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.shoppingcart.event.CartNoticeEvent;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.SkusAndNames;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmPresenter extends BasePresenter {

    private static String TAG = "OrderConfirmPresenter";

    private OrderConfirmView view;
    private OrderConfirmInteractor orderApi;

    private OrderConfirmState state;

    private AddressRepository addressRepository;

    /**
     * Makes the view-item analytics fire at most once per presenter, even if products are loaded
     * again.
     */
    private boolean reportedFirstItem;//instance scope

    /** balance_type of the last prepare reply, sent back with the next prepare and the order. */
    private int balanceType;


    public OrderConfirmPresenter(OrderConfirmView view) {

        //init
        orderApi = OrderConfirmInteractor.getInstance();
        addressRepository = AddressRepository.getInstance();
        state = new OrderConfirmState();
        this.view = view;

    }

    /**
     * A null JSON shows a failure toast, while a list that parses empty leaves the state and view
     * untouched.
     */
    public void onProductsLoaded(String orderConfirmProductsJson, int orderType, String balanceType, String payInfo) {
        if (orderConfirmProductsJson != null) {
            List<ShoppingCartActive> activeList = JSONArray.parseArray(orderConfirmProductsJson,
                    ShoppingCartActive.class);
            if (!CollectionUtils.isEmpty(activeList)) {
                state.replaceShoppingCarts(activeList);
                view.showProducts(activeList);
                addressRepository.loadAddresses(false, 0);
                // Set before the isStandardOrder check below, which reads it, and before any
                // prepare reply, whose slot handling depends on it.
                state.setOrderType(orderType);
                state.setBalanceType(balanceType);
                state.setPayInfo(payInfo);

                if (isStandardOrder() && !reportedFirstItem) {
                    ShoppingCartActive firstItem = activeList.get(0);
                    AnalyticsEvents.trackViewJPay(JaldeTorApplication.getInstance(), firstItem.getSku(), firstItem.getName());
                    reportedFirstItem = true;
                }
            }
        } else {
            AppLogger.logDebug(TAG, "orderConfirmProductsJson is null exception");
            view.showToast("操作失败");
        }
    }

    /**
     * Mark pay type
     *
     * @param payType
     */
    public void changePayType(String payType) {
        state.setPayType(payType);
    }

    /**
     * The pick is held as selectedCoupon until the PriceAreaEvent reply; a null coupon sends an
     * empty id. The priceSign comes from the last prepare reply, so before any reply it is null.
     */
    public void applyCoupon(Coupon coupon) {
        state.setSelectedCoupon(coupon);
        String id = coupon == null ? "" : coupon.user_voucher_id;
        String priceSign = state.getPriceSign();

        orderApi.changeCoupon(id, priceSign);
    }

    public Coupon getCoupon() {
        return state.getCoupon();
    }

    /**
     * Only the leading active lines go into the JSON; without an address the id is -1.
     */
    public void sendOrderSummary() {

        String deliveryNote = state.getDeliveryNote();

        UserAddress address = state.getAddress();
        int addressId = address == null ? -1 : address.id;

        List<ShoppingCart> shoppingCarts = state.getActiveCarts();

        //generate summary
        String cartJson = JSON.toJSONString(shoppingCarts);

        view.showPayInfo(deliveryNote, addressId, cartJson);

    }

    public UserAddress getAddress() {
        return state.getAddress();
    }

    public void setAddress(UserAddress address) {
        state.setAddress(address);
    }

    /**
     * The price refresh is skipped only when both the previous and the new address are null; in
     * every other case, including clearing a set address, prices are re-prepared.
     */
    public void onAddressChanged(UserAddress address) {
        boolean isFirstLaunch = address == null && state.getAddress() == null;

        state.setAddress(address);
        // 2 marks an address to show and 0 marks none; the AddressChangeEvent handler also uses 1.
        int type = address != null ? 2 : 0;
        view.showAddress(type, address);


        if (!isFirstLaunch) {
            requestPriceRefresh();
        }

    }

    /**
     * Sends every line, inactive ones included, so the server can split them into success and
     * failed. balanceType is 0 until the first prepare reply sets it.
     */
    public void requestPriceRefresh() {

        UserAddress address = state.getAddress();
        int addressId = address == null ? -1 : address.id;
        List<ShoppingCart> shoppingCarts = state.getShoppingCarts();
        orderApi.prepare(addressId, shoppingCarts, balanceType,
                state.getBalanceType());

    }

    public void checkout() {

        ShoppingCartPrepare.OtdSelect otdSelect = getSelectedOtd();

        String payType = state.getPayType();
        int orderType = state.getOrderType();
        UserAddress address = state.getAddress();
        Coupon coupon = state.getCoupon();

        // A missing pay type is reported with the same address toast as a missing address or an id
        // of 0 or less.
        if (FormatUtils.isEmptyText(payType) || address == null || address.id <= 0) {
            view.showToast("请选择地址");
        } else {

            AppLogger.logInfo(TAG, "requestCheckOut...orderType:" + orderType);
            // Any order type other than 2 needs a delivery slot; without one the loading indicator
            // is hidden and nothing is sent or shown.
            if (orderType != 2 && otdSelect == null) {
                view.hideLoading();
                return;
            }

            List<ShoppingCart> activeCarts = state.getActiveCarts();

            if (!CollectionUtils.isEmpty(activeCarts)) {

                // Uses the coupon confirmed by the server, not the pending pick; "-1" stands for
                // no coupon here, unlike the empty id used in applyCoupon.
                String couponId = coupon == null ? "-1" : coupon.user_voucher_id;

                AnalyticsEvents.trackOrderBuy(JaldeTorApplication.getInstance().getApplicationContext(), payType);
                orderApi.genOrder(payType, address.id, couponId, activeCarts, otdSelect, balanceType,
                        state.getBalanceType(), state.getPayInfo());
                reportCartToAnalytics(activeCarts);

                // Order type 1 adds a buy event for the first active line only.
                if (isStandardOrder()) {
                    ShoppingCart shoppingCart = activeCarts.get(0);
                    AnalyticsEvents.trackJBuy(JaldeTorApplication.getInstance(), shoppingCart.getSku(), shoppingCart.getName());
                }

            } else {
                view.showToast("你要买的商品已失效");
            }

        }
    }

    /**
     * Builds two index-aligned lists, so skus[i] pairs with qtys[i]; quantities are sent as
     * strings.
     */
    private void reportCartToAnalytics( List<ShoppingCart> shoppingCarts) {
        List<String> skus = new ArrayList<>();
        List<String> qtys = new ArrayList<>();

        for (ShoppingCart shoppingCart : shoppingCarts) {
            skus.add(shoppingCart.getSku());
            qtys.add(String.valueOf(shoppingCart.getQuantity()));
        }

        AnalyticsEvents.trackBuySubmitOrder(JaldeTorApplication.getInstance(), skus, qtys);
    }

    public ShoppingCartPrepare.OtdSelect getSelectedOtd() {
        return state.getSelectedOtd();
    }

    public void setSelectedOtd(ShoppingCartPrepare.OtdSelect otdSelect) {
        state.setSelectedOtd(otdSelect);
    }

    public List<ShoppingCartPrepare.Otd> getOtdList() {
        return state.getOtdList();
    }

    public SkusAndNames getSkusAndNames(boolean active) {
        return state.getSkusAndNames(active);
    }

    public String getPayStatus() {
        return state.getPayStatus();
    }

    public int getOrderType() {
        return state.getOrderType();
    }

    @Subscribe
    public void onHandleEvent(GenOrderEvent event) {
        AppLogger.logInfo(TAG, "onHandleEvent checkout " + event);

        // On success the ordered lines are taken from the state again, so they match what checkout
        // sent only while the state has not changed in between.
        if (event.success) {

            List<ShoppingCart> shoppingCarts = state.getActiveCarts();

            CartNoticeEvent cartCountEvent = new CartNoticeEvent(-1);
            List<ShoppingCartActive> activeList = buildActiveList(shoppingCarts, cartCountEvent);

            // The carts that were just ordered leave the stored cart (matched by sku).
            CartStore.removeCarts(activeList);
            CartInteractor.getInstance().clearCache();

            // The notice is read after the removal, so the posted event carries the updated cart
            // state.
            cartCountEvent.notice = CartStore.getNotice();
            EventBus.getDefault().post(cartCountEvent);

            view.showCouponCount(event.orderId);

            CartInteractor.getInstance().requestHomeCounts();

        } else {
            view.showToast("操作失败");
        }
    }

    /**
     * Copies only the sku into each entry, which is all the removal needs. It also records whether
     * any line is nationwide and any is local: one of each sets both flags before nationStateOf
     * combines them. An empty or null input returns null and leaves nationState untouched.
     */
    private List<ShoppingCartActive> buildActiveList(List<ShoppingCart> shoppingCarts, CartNoticeEvent cartCountEvent) {
        List<ShoppingCartActive> activeList = null;
        if (!CollectionUtils.isEmpty(shoppingCarts)) {
            activeList = new ArrayList<>();

            boolean hasNationWideActive = false;
            boolean hasLocalActive = false;
            for (ShoppingCart shoppingCart : shoppingCarts) {

                ShoppingCartActive active = new ShoppingCartActive();
                active.setSku(shoppingCart.getSku());

                activeList.add(active);

                if (shoppingCart.isNationWide()) {
                    hasNationWideActive = true;
                } else {
                    hasLocalActive = true;
                }
            }

            cartCountEvent.nationState = CartInteractor.nationStateOf(hasNationWideActive, hasLocalActive);

        }
        return activeList;
    }

    public String getPromptMsg() {
        return state.getPromptMsg();
    }

    public boolean isBusiness() {
        return state.isBusiness();
    }

    public String getStationCode() {
        return state.getStationCode();
    }

    public Coupon getSelectedCoupon() {
        return state.getSelectedCoupon();
    }

    public void setCoupon(Coupon coupon) {
        state.setSelectedCoupon(coupon);
    }


    @Subscribe
    public void onHandleEvent(PrepareEvent prepareEvent) {

        AppLogger.logInfo(TAG, "onHandleEvent eventShoppingCartPrepare" + prepareEvent);
        if (prepareEvent.success) {
            //keep sequence
            List<ShoppingCart> list = new ArrayList<>();

            // Successful lines go first and failed lines last, keeping the active run at the front
            // for getActiveCarts.
            if (!CollectionUtils.isEmpty(prepareEvent.prepare.success))
                list.addAll(prepareEvent.prepare.success);
            if (!CollectionUtils.isEmpty(prepareEvent.prepare.failed))
                list.addAll(prepareEvent.prepare.failed);

            state.replaceShoppingCarts(list);
            view.showProducts(list);//keep sequence

            //price
            state.setPriceArea(prepareEvent.prepare.priceArea);
            view.showPriceArea(prepareEvent.prepare.priceArea, state.getOrderType(),
                    prepareEvent.prepare.discount_list);

            //init user default coupon
            Coupon coupon = null;
            // The default coupon is taken only when userIndex is not -1 and below the list size;
            // otherwise no coupon is applied and the view shows none.
            if (prepareEvent.prepare.userIndex != -1) {
                int index = prepareEvent.prepare.userIndex;
                List<Coupon> coupons = prepareEvent.prepare.coupons;
                if (!CollectionUtils.isEmpty(coupons) && index < coupons.size()) {
                    coupon = prepareEvent.prepare.coupons.get(prepareEvent.prepare.userIndex);
                }
            }

            state.setDeliveryNote(prepareEvent.prepare.couponsJson);
            state.setCoupon(coupon);

            view.showSelectedCoupon(coupon);

            // Runs after the line list is rebuilt; the delivery slot it selects is read back right
            // after for showDeliveryTime and later by checkout.
            state.setOtdList(prepareEvent.prepare.otds);

            boolean isBusiness = prepareEvent.prepare.isBusiness != 0;
            state.setBusiness(isBusiness);

            view.showDeliveryTime(getSelectedOtd());

            // show_time_select: 0 (default) shows the time picker, 1 hides it.
            view.setSubmitEnabled(prepareEvent.prepare.show_time_select == 0);

            view.showMessages(prepareEvent.prepare.arrive_time_tips);

            state.setPriceSign(prepareEvent.prepare.priceSign);

            boolean hasFailed = !CollectionUtils.isEmpty(prepareEvent.prepare.failed);
            state.setStationCode(prepareEvent.prepare.stationCode);

            state.setPromptMsg(prepareEvent.prepare.prompt_msg);

            view.showToast(prepareEvent.prepare.warningMsg);

            // Failed lines show the loading indicator on top of the usual order-error reset below.
            if (hasFailed) {
                view.showLoading();
            }
            view.showOrderError(0);
            // Stored for the next requestPriceRefresh and for genOrder.
            balanceType = prepareEvent.prepare.balance_type;
            view.showStatus(prepareEvent.prepare.balance_type);

            // A successful reply must carry pay_type_info and priceArea, since both are read
            // without a null check.
            state.setCartMode(prepareEvent.prepare.pay_type_info.mryxpay_balance);

            view.showPayWays(null, prepareEvent.prepare.pay_type_info.mryxpay_balance,
                    prepareEvent.prepare.priceArea.pay_price);


        } else {
            view.showOrderError(1);
        }

    }

    @Subscribe
    public void onHandleEvent(AddressChangeEvent event) {

        AppLogger.logInfo(TAG, "onHandleEvent eventAddressLastUsed " + event);

        // Events with a nonzero resultCode are ignored entirely.
        if (event.resultCode == 0) {
            if (event.success) {

                UserAddress address = event.address;
                int addressSelectType;

                // With useLast, the event's address is used when AppAddressManager reports an
                // address as set; otherwise its last address replaces it. Either way 2 means an
                // address was found and 0 means none. Without useLast the type is 1.
                if (event.useLast) {
                    if (AppAddressManager.isAddressSet()) {
                        addressSelectType = address != null ? 2 : 0;
                    } else {
                        address = AppAddressManager.getLastAddress();
                        addressSelectType = address != null ? 2 : 0;
                    }
                } else {
                    addressSelectType = 1;
                }

                AppLogger.logInfo(TAG, "addressSelectType:" + addressSelectType + ",userAddress:" + address);

                state.setAddress(address);
                view.showAddress(addressSelectType, address);

                // Unlike onAddressChanged, this path always refreshes prices, even when the
                // address is null.
                requestPriceRefresh();
            } else {
                view.showOrderError(2);
            }
        }

    }

    @Subscribe
    public void onHandleEvent(PriceAreaEvent event) {

        AppLogger.logInfo(TAG, "onHandleEvent eventCouponPrepare " + event);
        if (event.success) {
            // Only a server-accepted change promotes the pending pick into the applied coupon that
            // checkout sends.
            state.setCoupon(getSelectedCoupon());
            view.showSelectedCoupon(getSelectedCoupon());

            state.setPriceArea(event.priceArea);
            view.showPriceArea(event.priceArea, state.getOrderType(), event.discountList);

            // Reuses the cart mode from the last prepare reply, since this event carries no pay
            // type info.
            view.showPayWays(null, state.getCartMode(), event.priceArea.pay_price);

        } else {
            String errorMsg = event.errorMessage;

            // Only the pending pick is cleared; the applied coupon stays as it was, so checkout
            // keeps using the last accepted one.
            setCoupon(null);

            if (FormatUtils.isEmptyText(errorMsg)) {
                errorMsg = "切换优惠券出错，请重试";
            }
            view.showToast(errorMsg);
        }

    }

    /**
     * Order type 1 is the one that triggers the extra view and buy analytics.
     */
    public boolean isStandardOrder() {
        return state.getOrderType() == 1;
    }
}
