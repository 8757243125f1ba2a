/*
 * Runs the pay page as a chain of bus events. setOrderId loads the order detail, and a successful
 * detail event fills the model and the view and then starts verification. A verify event that
 * allows payment sends prepay with the stored order number and pay way. The prepay event stores
 * the payment data and then either starts the password check or hands the data to the view's
 * startPay. Failures along the chain end in setViewState(1) or a failure message on the view, and
 * the subscriber methods run only while this object is registered on the bus.
 */
package cn.jaldetor.order.pay.presenter;

import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.manager.PayManager;
import cn.jaldetor.order.detail.event.OrderDetailEvent;
import cn.jaldetor.order.detail.interactor.OrderDetailInteractor;
import cn.jaldetor.order.pay.bean.PayInfo;
import cn.jaldetor.order.pay.event.CancelOrderEvent;
import cn.jaldetor.order.pay.event.PayInfoEvent;
import cn.jaldetor.order.pay.event.VerifyOrderEvent;
import cn.jaldetor.order.pay.interactor.OrderPayInteractor;
import cn.jaldetor.order.pay.model.OrderPayModel;
import cn.jaldetor.order.pay.view.OrderPayView;
import cn.jaldetor.payment.pwd.verify.PayPwdVerifier;
import cn.jaldetor.payment.pwd.view.PwdVerifyView;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.Subscribe;

public class OrderPayPresenter extends BasePresenter implements PwdVerifyView {
    private OrderPayView view;
    private OrderDetailInteractor orderDetailInteractor;
    private OrderPayInteractor orderPayInteractor;
    private OrderPayModel model;
    private long lastRequestTime = -1;
    /**
     * When true, the next successful detail event only goes to onOrderInfoLoaded and the flag is
     * cleared, so that event neither refills the page nor starts verification again.
     */
    private boolean detailRequested = false;
    private PayPwdVerifier passwordInteractor;

    public OrderPayPresenter(OrderPayView view) {
        this.view = view;
        orderDetailInteractor = OrderDetailInteractor.getInstance();
        orderPayInteractor = OrderPayInteractor.getInstance();
        model = new OrderPayModel();
        passwordInteractor = new PayPwdVerifier();
    }

    /**
     * The result comes back as an OrderDetailEvent, handled below.
     */
    public void setOrderId(int orderId) {
        model.setOrderId(orderId);
        orderDetailInteractor.loadOrderDetail(orderId);
    }

    public int getOrderType() {
        return model.getOrderType();
    }

    public void verifyOrder() {
        orderPayInteractor.verifyOrder(model.getOrderId());
    }

    public int getOrderId() {
        return model.getOrderId();
    }

    public String getPayWay() {
        return model.getPayWay();
    }

    public void setPayWay(String payWay) {
        model.setPayWay(payWay);
    }

    public PayInfo getPayInfo() {
        return model.getPayInfo();
    }

    public String getStatus() {
        return model.getStatus();
    }

    public void showPasswordDialog() {
        passwordInteractor.verifyPayPwd(this);
    }

    /**
     * The model must get the pay way and order number before verifyOrder runs at the end, because
     * the verify result triggers prepay, which reads both from the model.
     */
    @Subscribe
    public void onHandleEvent(OrderDetailEvent eventOrderDetail) {
        AppLogger.logInfo("OrderPayPresenter", "onHandleEvent eventOrderDetail " + eventOrderDetail);
        if (eventOrderDetail.enabled) {
            if (detailRequested){
                detailRequested = false;
                view.onOrderInfoLoaded(eventOrderDetail.orderDetail);
            } else {
                model.setStatus(eventOrderDetail.orderDetail.status);
                model.setOrderType(eventOrderDetail.orderDetail.order_type);
                view.showAddress(eventOrderDetail.orderDetail.userAddress);
                view.showProducts(eventOrderDetail.orderDetail.orderConfirmProducts, eventOrderDetail.orderDetail.order_type);
                view.showOrderNo(eventOrderDetail.orderDetail.orderNo);
                view.showPriceArea(eventOrderDetail.orderDetail.priceArea, eventOrderDetail.orderDetail.discountInfos);
                view.showCoupon(eventOrderDetail.orderDetail.coupon);
                model.setPayWay(eventOrderDetail.orderDetail.payWay);
                view.showPayWays(eventOrderDetail.orderDetail.payWay, eventOrderDetail.orderDetail.mryxpay_balance,
                        eventOrderDetail.orderDetail.plus_balance, eventOrderDetail.orderDetail.priceArea.pay_price);
                model.setOrderNo(eventOrderDetail.orderDetail.orderNo);
                view.setViewState(0);
                view.onPayProgress(eventOrderDetail.orderDetail.balance_type);
                verifyOrder();
            }
        } else {
            view.setViewState(1);
        }
    }

    /**
     * A disabled event means the verify request failed outright. A server error other than the
     * not-payable code posts no event, so nothing here runs for it.
     */
    @Subscribe
    public void onHandleEvent(VerifyOrderEvent eventVerifyOrder) {
        AppLogger.logInfo("OrderPayPresenter", "onHandleEvent eventVerifyOrder " + eventVerifyOrder);
        if (eventVerifyOrder.enabled) {
            if (eventVerifyOrder.canPay) {
                orderPayInteractor.prepay(model.getOrderNo(), model.getPayWay());
            } else {
                // When the order can't be paid, only a view that is also a PayManager.PayCallback
                // is told, through onPayCancel.
                if (view instanceof PayManager.PayCallback) {
                    ((PayManager.PayCallback)view).onPayCancel();
                }
            }
        } else {
            view.onResult("操作失败");
        }
    }

    /**
     * For the pay way "mryx_pay", the password is verified first through PayPwdVerifier, with this
     * presenter passed as its PwdVerifyView, and the stored PayInfo stays reachable through
     * getPayInfo. Any other pay way goes straight to startPay.
     */
    @Subscribe
    public void onHandleEvent(PayInfoEvent eventPayInfo) {
        AppLogger.logInfo("OrderPayPresenter", "onHandleEvent eventPayInfo " + eventPayInfo);
        if (eventPayInfo.enabled) {
            model.setPayInfo(eventPayInfo.payInfo);
            if ("mryx_pay".equals(model.getPayWay())) {
                showPasswordDialog();
            } else {
                view.startPay(model.getPayWay(), eventPayInfo.payInfo);
            }
        } else {
            view.onResult("操作失败");
        }
    }

    /**
     * The page is closed for the event's order whether or not the cancel succeeded; a failure
     * shows its message first.
     */
    @Subscribe
    public void onHandleEvent(CancelOrderEvent eventCancelOrder) {
        AppLogger.logInfo("OrderPayPresenter", "onHandleEvent eventCancelOrder " + eventCancelOrder);
        if (!eventCancelOrder.enabled) {
            view.onResult("取消订单失败");
        }
        view.closePage(eventCancelOrder.orderId);
    }

    @Override
    public void onVerifyError(String msg) {
        ScreenUtils.showToast(msg);
    }

    /**
     * Only the boolean result reaches the view; tag and message are ignored.
     */
    @Override
    public void onCheckResult(boolean b, String tag, String msg) {
        view.onPhoneBindChecked(b);
    }
}
