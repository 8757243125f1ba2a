/*
 * Drives the order detail screen: loadOrderDetail asks the shared interactor for this presenter's
 * order, and the OrderDetailEvent that comes back over EventBus is filtered by order id, stored in
 * the model and pushed piece by piece to the view. Handling a loaded detail also requests
 * logistics, handled through a separate LogisticEvent, and maps the status text and flags to a
 * numeric state kept in the model. Most getters read the stored detail, so they need a successful
 * load first.
 */
package cn.jaldetor.order.detail.presenter;

import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.order.detail.bean.OrderDetail;
import cn.jaldetor.order.detail.bean.OrderDetail.CourierInfo;
import cn.jaldetor.order.detail.bean.OrderDetail.Reason;
import cn.jaldetor.order.detail.event.ErrorEvent;
import cn.jaldetor.order.detail.event.LogisticEvent;
import cn.jaldetor.order.detail.event.OrderDetailEvent;
import cn.jaldetor.order.detail.interactor.OrderDetailInteractor;
import cn.jaldetor.order.detail.model.OrderDetailModel;
import cn.jaldetor.order.detail.view.OrderDetailView;
import cn.jaldetor.order.myorder.polling.PollingTask;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPresenter extends BasePresenter {
    private final String TAG = "OrderDetailPresenter";

    /**
     * Created with this presenter so its ticks reach this presenter's view and cancelable flag; it
     * is started and stopped only through startCountDown and stopCountDown.
     */
    private PollingTask countDownListener = new ChromeTimerListener(this);

    private OrderDetailInteractor interactor;
    private OrderDetailModel model;
    /**
     * Package-private so ChromeTimerListener can call showCountDown on it.
     */
    OrderDetailView view;

    /**
     * The order id fixed here is used both to request the detail and to drop events meant for
     * other detail screens, since the interactor is shared.
     */
    public OrderDetailPresenter(OrderDetailView view, int orderId) {
        interactor = OrderDetailInteractor.getInstance();
        model = new OrderDetailModel();
        model.setOrderId(orderId);
        this.view = view;
    }

    public void loadOrderDetail() {
        // Only starts the request; the result arrives later through onHandleEvent.
        interactor.loadOrderDetail(model.getOrderId());
    }

    @Subscribe
    public void onHandleEvent(OrderDetailEvent eventOrderDetail) {
        // Every OrderDetailCallback stamps its event with the id it requested; events for another
        // order are dropped before any view call.
        if (eventOrderDetail.orderId != model.getOrderId()) {
            return;
        }
        // The starting value 2 survives for SHIPPED, for chrome PAID orders that are not next-day,
        // and for next-day chrome orders that cannot be cancelled.
        int orderStatus = 2;
        AppLogger.logInfo(TAG, "onHandleEvent eventOrderDetail " + eventOrderDetail);

        if (eventOrderDetail.enabled) {
            // Stored first because isNextDayOrder and the getters below read the detail through
            // the model.
            model.setOrderDetail(eventOrderDetail.orderDetail);

            //快递员信息
            view.showCourierInfo(eventOrderDetail.orderDetail.is_chrome,
                    eventOrderDetail.orderDetail.mCourierInfo);

            //地址信息
            view.showAddress(eventOrderDetail.orderDetail.userAddress);

            //已购商品展示
            view.showActivities(eventOrderDetail.orderDetail.orderConfirmProducts,
                    eventOrderDetail.orderDetail.balance_type);

            //总价展示
            view.showPriceDetail(eventOrderDetail.orderDetail.priceArea,
                    eventOrderDetail.orderDetail.discountInfos);

            view.showToast(eventOrderDetail.orderDetail.coupon.content);

            //订单信息
            view.showOrderInfo(
                    eventOrderDetail.orderDetail.orderNo,
                    eventOrderDetail.orderDetail.tradeNo,
                    eventOrderDetail.orderDetail.createdTime,
                    eventOrderDetail.orderDetail.payTime,
                    eventOrderDetail.orderDetail.shippedTime,
                    eventOrderDetail.orderDetail.shippingCode,
                    eventOrderDetail.orderDetail.signTime,
                    eventOrderDetail.orderDetail.paidCanceledTime,
                    eventOrderDetail.orderDetail.refundTime);

            // A blank shipping code is sent as "0", the same placeholder the interactor falls back
            // to when encoding fails.
            String logisticsNo = eventOrderDetail.orderDetail.shippingCode;

            //物流信息
            if (FormatUtils.isEmptyText(logisticsNo))
                logisticsNo = "0";

            // The reply comes back as a LogisticEvent, which carries no order id and so is not
            // filtered like the detail event.
            interactor.loadLogistics(logisticsNo, model.getOrderId());

            view.showOrderStatus(0);
            view.showOrderDetail(eventOrderDetail.orderDetail);

            String statusText = eventOrderDetail.orderDetail.status;

            // Blank status text gives -1 and any refunded order gives 6 whatever its text;
            // otherwise PAID, SHIPPED, DECLINED and FINISHED are matched case-insensitively below
            // and any other text gives -1.
            if (FormatUtils.isEmptyText(statusText)) {
                orderStatus = -1;

            } else {
                if (eventOrderDetail.orderDetail.everRefunded) {
                    orderStatus = 6;

                } else {
                    boolean nextDayOrder = isNextDayOrder();

                    // Example: status "paid", is_chrome 1 with chrome_info set, order_type 1 and
                    // can_cancel false gives 2; the same order with can_cancel true gives 1, and a
                    // non-chrome paid order always gives 1.
                    if ("PAID".equalsIgnoreCase(statusText)) { // paid
                        if (!eventOrderDetail.orderDetail.isChrome()) {
                            orderStatus = 1;
                        } else if (nextDayOrder) {
                            if (eventOrderDetail.orderDetail.can_cancel) {
                                orderStatus = 1;
                            } else {
                                orderStatus = 2;
                            }
                        }

                    } else if (!"SHIPPED".equalsIgnoreCase(statusText)) { // 已发货时保持初始状态
                        if ("DECLINED".equalsIgnoreCase(statusText)) { // 拒收
                            if (!eventOrderDetail.orderDetail.ifDeclineReason) {
                                orderStatus = 3;
                            } else {
                                orderStatus = -1;
                            }

                        } else if ("FINISHED".equalsIgnoreCase(statusText)) {
                            if (eventOrderDetail.orderDetail.refundExpire) {
                                orderStatus = 5;
                            } else {
                                orderStatus = 4;
                            }

                        } else {
                            orderStatus = -1;
                        }
                    }
                }
            }
            // The model keeps the final value for getState, and the view receives the same value
            // to decide on the countdown.
            model.setState(orderStatus);
            view.hideCountDown(orderStatus);
            view.showPayStatus(eventOrderDetail.orderDetail.balance_type);

            // Posted after every successful load, with the order id in the errorCode slot and the
            // raw status text as the message.
            EventBus.getDefault().post(new ErrorEvent(model.getOrderId(), statusText));

        } else {
            // A failed load only switches the view to status 1; the model keeps whatever detail it
            // held before.
            view.showOrderStatus(1);
        }
    }

    public boolean isNextDayOrder() {
        // order_type 1 marks a next-day order; needs a loaded detail, as the model holds null
        // before the first successful event.
        return 1 == model.getOrderDetail().order_type;
    }

    public int getState() {
        return model.getState();
    }

    @Subscribe
    public void onHandleEvent(LogisticEvent eventLogistic) {
        // A successful but empty list leaves the logistics area untouched; only a failed event
        // shows the error message.
        if (eventLogistic.enabled) {
            if (!CollectionUtils.isEmpty(eventLogistic.logistics)) {
                view.showLogistics(eventLogistic.logistics);
            }

        } else {
            view.onResult("获取物流信息失败");
        }
    }

    /**
     * The flag is set from outside and only stored in the model; the ticker reads it on every
     * tick.
     */
    public boolean isCancelable() {
        return model.isCancelable();
    }

    public void setCancelable(boolean cancelable) {
        model.setCancelable(cancelable);
    }

    /**
     * Each detail load comes here: the ticks restart from 0 against the fresh over_time, and a
     * running ticker is not started twice.
     */
    public void startCountDown() {
        countDownListener.setCount(0);
        if (!countDownListener.isRunning()) {
            countDownListener.start();
        }
    }

    public void stopCountDown() {
        countDownListener.stop();
    }

    public OrderDetail getOrderDetail() {
        return model.getOrderDetail();
    }

    public int getOverTime() {
        // Returns -1 when the detail has no chrome_info, kept apart from a real over_time of 0.
        return  model.getOrderDetail().chrome_info != null ? model.getOrderDetail().chrome_info.over_time : -1;
    }

    public int getOrderId() {
        return model.getOrderId();
    }

    public List<String> getCancelReasons() {
        return toReasonContents(model.getCancelReasons());
    }

    public List<String> getDeclinedReasons() {
        return toReasonContents(model.getDeclinedReasons());
    }

    /**
     * Returns null, not an empty list, when there are no reasons; order and duplicates of the
     * source list are kept.
     */
    private List<String> toReasonContents(List<Reason> reasons) {
        List<String> contents = null;

        if(!CollectionUtils.isEmpty(reasons)) {
            contents = new ArrayList<>();

            for(Reason reason : reasons) {
                contents.add(reason.content);
            }
        }

        return contents;
    }

    public String getExpireMessage() {
        return model.getOrderDetail().expireMsg;
    }

    public String getCourierTele() {
        CourierInfo courierInfo = getOrderDetail().mCourierInfo;
        // Both courier getters return null unless the courier record exists and isVailable accepts
        // its name; the phone itself is not checked.
        return courierInfo != null && courierInfo.isVailable() ? courierInfo.tele : null;
    }

    public String getCourierName() {
        CourierInfo courierInfo = getOrderDetail().mCourierInfo;
        return courierInfo != null && courierInfo.isVailable() ? courierInfo.name : null;
    }

    public void cancelOrder(String reason) {
        int orderId = model.getOrderId();
        // The reason argument is the content text shown to the user; the model maps it back to the
        // full Reason, and text it does not know sends an empty JSON body.
        Reason cancelReason = model.getCancelReason(reason);
        JSONObject tempParams = new JSONObject();

        if(cancelReason != null) {
            try {
                tempParams.put("reason", cancelReason);
            } catch (Exception e) {
                AppLogger.logException(TAG, e);
            }
        }

        String remoteAddress = "https://as-vip.shop.example/v1/order/paid_cancel_order/" + orderId;
        // The reply is handled by CancelOrderCallback, which receives this presenter.
        HttpClient.postJson(TAG, remoteAddress, null, tempParams, new CancelOrderCallback(this));
    }

    public void submitDeclinedReason(String reason){
        int orderId = model.getOrderId();
        // Same lookup as cancelOrder, against the declined reasons of the last loaded detail.
        Reason declinedReason = model.getDeclinedReason(reason);
        JSONObject tempParams = new JSONObject();

        if(declinedReason != null) {
            try {
                tempParams.put("reason", declinedReason);
            } catch (Exception e) {
                AppLogger.logException(TAG, e);
            }
        }

        String remoteAddress = "https://as-vip.shop.example/refund/declined_reason/" + orderId;
        HttpClient.postJson(TAG, remoteAddress, null, tempParams, new DeclinedReasonCallback(this));
    }
}
