/*
 * Order detail screen. It reads an order id from its launch intent, hands the id to
 * OrderDetailPresenter, and implements OrderDetailView so that address, products, prices,
 * logistics, courier, order info and countdown are written into the views wired up in onCreate.
 * One apply-service button changes meaning with the presenter's state code, 1 to 6: onClick
 * dispatches on that code, and hideCountDown uses the same code to set the button's label and
 * color. A delivery countdown runs from presenter.startCountDown through ticks into showCountDown,
 * and when it expires the compensation area switches to a coupon or is hidden. onStart registers
 * the presenter and reloads; onStop unregisters it and stops the countdown.
 */
package cn.jaldetor.order.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.confirm.view.AddressLinearLayout;
import cn.jaldetor.order.confirm.view.PriceAreaLinearLayout;
import cn.jaldetor.order.confirm.view.ProductsLinearLayout;
import cn.jaldetor.order.detail.bean.Logistic;
import cn.jaldetor.order.detail.bean.OrderDetail;
import cn.jaldetor.order.detail.presenter.OrderDetailPresenter;
import cn.jaldetor.order.refund.view.RefundProductListActivity;
import cn.jaldetor.order.widget.OrderCountDownLayout;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.support.dialog.CenterMenuDialog;
import cn.jaldetor.support.dialog.ConfirmDialog;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class OrderDetailActivity extends BaseFragmentActivity implements MultiStateLayout.OnRefreshListener, DeliveryStaffInfoLayout.OnTelephoneClickListener,
        OrderDetailView {

    /**
     * Request code shared by both refund launches and matched again in onActivityResult.
     */
    private static int refundRequestCode = 1;

    public static void start(Context context, int orderId) {
        AppLogger.logInfo("OrderDetailActivity", "skipToProductDetailActivity orderId " + orderId);
        // An id of zero or below is only logged and no screen opens; onCreate also falls back to 0
        // when the extra is missing.
        if (orderId > 0) {
            Intent intent = new Intent();
            intent.setClass(context, OrderDetailActivity.class);
            intent.putExtra("ORDER_ID", orderId);
            context.startActivity(intent);
        }
    }

    private MultiStateLayout multiStateLayout;

    private AddressLinearLayout addressLayout;
    private ProductsLinearLayout productsLayout;
    private PriceAreaLinearLayout priceAreaLayout;
    private LogisticsLinearLayout logisticsLayout;

    private DeliveryStaffInfoLayout deliveryStaffLayout;

    private OrderCountDownLayout countDownLayout;

    private View orderNoContainer;
    private TextView orderNoText;

    private View tradeNoContainer;
    private TextView tradeNoText;

    private View createTimeContainer;
    private TextView createTimeText;

    private View payTimeContainer;
    private TextView payTimeText;

    private View shippedTimeContainer;
    private TextView shippedTimeText;

    private View shippingCodeContainer;
    private TextView shippingCodeText;

    private View signTimeContainer;
    private TextView signTimeText;

    private View cancelTimeContainer;
    private TextView cancelTimeText;

    private View refundTimeContainer;
    private TextView refundTimeText;

    private LinearLayout applyServiceArea;
    private Button applyServiceButton;
    private LinearLayout applyServiceNoticeArea;

    OrderDetailPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterTxt("订单详情");
        titleBar.setCenterVisibility(View.VISIBLE);

        Intent intent = getIntent();

        // All views must be bound before the presenter is created and loads, because the view
        // callbacks below write into these fields.
        addressLayout = (AddressLinearLayout) findViewById(R.id.rl_select_city);
        productsLayout = (ProductsLinearLayout) findViewById(R.id.ll_product_detail_container);
        priceAreaLayout = (PriceAreaLinearLayout) findViewById(R.id.price_area_linear_layout);
        logisticsLayout = (LogisticsLinearLayout) findViewById(R.id.logistics_linear_layout);

        deliveryStaffLayout = (DeliveryStaffInfoLayout) findViewById(R.id.ll_delivery_staff_container);
        deliveryStaffLayout.setOnTelephoneClickListener(this);

        countDownLayout = (OrderCountDownLayout) findViewById(R.id.cv_order_count_down_layout);
        countDownLayout.init();

        orderNoContainer = findViewById(R.id.ll_order_no);
        orderNoText = (TextView) findViewById(R.id.tv_order_no);

        tradeNoContainer = findViewById(R.id.ll_trade_no);
        tradeNoText = (TextView) findViewById(R.id.tv_trade_no);

        createTimeContainer = findViewById(R.id.ll_order_create_time);
        createTimeText = (TextView) findViewById(R.id.tv_order_create_time);

        payTimeContainer = findViewById(R.id.ll_pay_time);
        payTimeText = (TextView) findViewById(R.id.tv_pay_time);

        shippedTimeContainer = findViewById(R.id.ll_shipped_time);
        shippedTimeText = (TextView) findViewById(R.id.tv_shipped_time);

        shippingCodeContainer = findViewById(R.id.ll_shipping_code);
        shippingCodeText = (TextView) findViewById(R.id.tv_shipping_code);

        signTimeContainer = findViewById(R.id.ll_sign_time);
        signTimeText = (TextView) findViewById(R.id.tv_sign_time);

        multiStateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        multiStateLayout.setOnRefreshListener(this);

        applyServiceArea = (LinearLayout) findViewById(R.id.ll_apply_service_area);
        applyServiceNoticeArea = (LinearLayout) findViewById(R.id.ll_apply_service_notice_area);
        applyServiceButton = (Button) findViewById(R.id.btn_apply_service);
        // Taps on the button go to onClick, which dispatches on the presenter's state code rather
        // than on anything stored here.
        applyServiceButton.setOnClickListener(this);

        cancelTimeContainer = findViewById(R.id.ll_cancel_time);
        cancelTimeText = (TextView) findViewById(R.id.tv_cancel_time);

        refundTimeContainer = findViewById(R.id.ll_refund_time);
        refundTimeText = (TextView) findViewById(R.id.tv_refund_time);


        int orderId = intent.getIntExtra("ORDER_ID", 0);
        presenter = new OrderDetailPresenter(this, orderId);
        presenter.loadOrderDetail();

        // onLoginSuccess calls loadOrderDetail again, and onStart, which runs after onCreate
        // returns, loads once more.
        onLoginSuccess();

    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the whole handler; with no early return, every
        // path reaches the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_apply_service:
                OrderDetail orderDetail = presenter.getOrderDetail();
                // Each state here matches a label set in hideCountDown: 1 and 2 cancel the order,
                // 3 gives a refusal reason, 4 and 5 request an after-sale refund, and 6 views
                // refund details.
                int applyServiceType = presenter.getState();
                AppLogger.logInfo("OrderDetailActivity", "applyServiceType is " + applyServiceType);
                final int orderId = presenter.getOrderId();
                switch (applyServiceType) {
                    case 1:
                        ThirdAnalysisManager.onEvent(this, "cancel_order", "order_detail",
                                ThirdAnalysisManager.buildStringMap(new String[]{"order", orderId + "", "action", "click_cancel_order"}));
                        List<String> cancelReasons = presenter.getCancelReasons();
                        // With no reasons to choose from, the order is cancelled at once with an
                        // empty reason instead of showing the menu.
                        if (CollectionUtils.isEmpty(cancelReasons)) {
                            presenter.cancelOrder("");
                        } else {
                            new CenterMenuDialog(this).setMenuItems(cancelReasons)
                                    .setTitleImage(R.drawable.ic_pop_view_title_qxyy)
                                    .setOnMenuItemClickListener(new CancelReasonListener(this, orderId))
                                    .show();
                        }
                        break;
                    case 2:
                        // State 2 does not cancel and only explains why. orderDetail must be
                        // non-null here, because its status is read for the analytics event.
                        showMessageDialog(getCancelMessage(orderDetail));

                        ThirdAnalysisManager.onEvent(this,"cancel_order","order_detail",
                                ThirdAnalysisManager.buildStringMap(new String[]{"order",orderId+"","order_state",orderDetail.status,"is_cancel","no_cancel"}));

                        break;
                    case 3:
                        ThirdAnalysisManager.onEvent(this,"refuse_reason","order_detail",
                                ThirdAnalysisManager.buildStringMap(new String[]{"order",orderId+"","action","click_refuse_reason"}));
                        List<String> declinedReasons = presenter.getDeclinedReasons();
                        // As in state 1, an empty reason list submits an empty refusal reason
                        // directly instead of opening the menu.
                        if (CollectionUtils.isEmpty(declinedReasons)) {
                            presenter.submitDeclinedReason("");
                        } else {
                            new CenterMenuDialog(this).setMenuItems(declinedReasons)
                                    .setTitleImage(R.drawable.ic_pop_view_title_declined)
                                    .setOnMenuItemClickListener(new RefuseReasonListener(this, orderId))
                                    .show();
                        }
                        break;
                    case 4:
                        ThirdAnalysisManager.onEvent(this,"after_refund","order_detail",
                                ThirdAnalysisManager.buildStringMap(new String[]{"order",orderId+"","action","click_after_refund"}));
                        // Launched with a request code so that onActivityResult can switch the
                        // button to state 6 once a refund has started.
                        RefundProductListActivity.start(this, orderId + "", refundRequestCode);
                        break;
                    case 5:
                        ThirdAnalysisManager.onEvent(this,"after_refund","order_detail",
                                ThirdAnalysisManager.buildStringMap(new String[]{"order",orderId+"","action","click_after_refund","is_allow","no_after_refund"}));
                        String message = presenter.getExpireMessage();
                        // An empty expiry message leaves the tap with no visible response beyond
                        // the analytics event.
                        if (!FormatUtils.isEmptyText(message)) {
                            new ConfirmDialog(this, message, "我知道了", null).show();
                        }
                        break;
                    case 6:
                        // Opens the same screen as state 4; only the tracking call differs.
                        RefundProductListActivity.start(this, orderId + "", refundRequestCode);
                        AnalyticsEvents.trackViewRefundDetail(this, String.valueOf(orderId));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取取消弹框信息
     */
    private String getCancelMessage(OrderDetail orderDetail) {
        // The default text (the order has already left the warehouse) applies to every case not
        // caught below.
        String message = "您的订单已出库，不能为您取消订单";
        // Only a chrome order in PAID status gets a different message: next-day orders show the
        // server's expireMsg, and others show a fixed text saying delivery has started. Example: a
        // chrome order in SHIPPED status keeps the default.
        if (orderDetail.isChrome()) {
            if ("PAID".equalsIgnoreCase(orderDetail.status)) {
                if (presenter.isNextDayOrder()) {
                    message = orderDetail.expireMsg;
                } else {
                    message = "极速达订单已准备开始配送，无法取消订单。如想取消，请收货后，若发生产品质量问题再退货。";
                }
            }
        }
        return message;
    }

    private void showMessageDialog(String message) {
        ConfirmDialog quitDialog = new ConfirmDialog(this, message, "我知道了", null);
        quitDialog.setAutoDismiss(true);
        quitDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is registered, enabled and reloaded on every start, so returning from the
        // refund screen refreshes the page. onStop disables and unregisters it again.
        presenter.register();
        presenter.setCancelable(true);
        presenter.loadOrderDetail();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.setCancelable(false);
        presenter.unregister();
        // onStart loads the detail again, which restarts the countdown.
        presenter.stopCountDown();
    }

    @Override
    public void showPayStatus(int status) {

    }

    @Override
    public void showCourierInfo(int state, OrderDetail.CourierInfo courierInfo) {
        // The courier row is shown only for state 1 with a non-null courier whose isVailable() is
        // true. Every other case hides the row, so courierInfo is never read when it is null.
        boolean status = false;
        if (state == 1) {
            if (courierInfo != null && courierInfo.isVailable()) {
                status = true;
            }
        }

        if (status) {
            deliveryStaffLayout.setVisibility(View.VISIBLE);
            deliveryStaffLayout.setDeliveryStaffName(courierInfo.name);
            deliveryStaffLayout.setDeliveryStaffPhoneNo(courierInfo.tele);
        } else {
            deliveryStaffLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTelephoneClick(View view) {
        // Dialing uses the presenter's stored courier data, not the text shown in
        // deliveryStaffLayout.
        CollectionUtils.callPhone(this, presenter.getCourierName(), presenter.getCourierTele());

    }

    @Override
    public void showAddress(UserAddress userAddress) {
        addressLayout.setData(userAddress);
    }

    @Override
    public void showActivities(List<ShoppingCartActive> activeInfos, int result) {
        productsLayout.setData(activeInfos);
    }

    @Override
    public void showPriceDetail(PriceArea priceArea, List<PriceAndPromotion.DiscountInfo> discountInfos) {
        // The presenter must already hold a non-null OrderDetail here, because its status and
        // order type are read from it.
        priceAreaLayout.setPriceArea(priceArea, presenter.getOrderDetail().status, presenter.getOrderDetail().getOrderType(), discountInfos);
    }

    @Override
    public void showToast(String str) {
        // The text goes into the price area's coupon slot, not a toast; onResult is the method
        // that calls AppUtils.showToast.
        priceAreaLayout.setDataCoupon(str);
    }

    @Override
    public void showLogistics(List<Logistic> logistics) {
        logisticsLayout.setData(logistics);
    }

    @Override
    public void showOrderInfo(String orderNo,
                              String tradeNo,
                              String createTime,
                              String payTime,
                              String shippedTime,
                              String shippingCode,
                              String signTime,
                              String cancelTime,
                              String refundTime) {
        // Each of the nine rows below follows the same rule on its own: hidden when its value is
        // empty, otherwise shown and filled. A reload that clears a field therefore hides that row
        // again.
        if (FormatUtils.isEmptyText(orderNo)) {
            orderNoContainer.setVisibility(View.GONE);
        } else {
            orderNoContainer.setVisibility(View.VISIBLE);
            orderNoText.setText(orderNo);
        }

        if (FormatUtils.isEmptyText(tradeNo)) {
            tradeNoContainer.setVisibility(View.GONE);
        } else {
            tradeNoContainer.setVisibility(View.VISIBLE);
            tradeNoText.setText(tradeNo);
        }

        if (FormatUtils.isEmptyText(createTime)) {
            createTimeContainer.setVisibility(View.GONE);
        } else {
            createTimeContainer.setVisibility(View.VISIBLE);
            createTimeText.setText(createTime);
        }

        if (FormatUtils.isEmptyText(payTime)) {
            payTimeContainer.setVisibility(View.GONE);
        } else {
            payTimeContainer.setVisibility(View.VISIBLE);
            payTimeText.setText(payTime);
        }

        if (FormatUtils.isEmptyText(shippedTime)) {
            shippedTimeContainer.setVisibility(View.GONE);
        } else {
            shippedTimeContainer.setVisibility(View.VISIBLE);
            shippedTimeText.setText(shippedTime);
        }

        if (FormatUtils.isEmptyText(shippingCode)) {
            shippingCodeContainer.setVisibility(View.GONE);
        } else {
            shippingCodeContainer.setVisibility(View.VISIBLE);
            shippingCodeText.setText(shippingCode);
        }

        if (FormatUtils.isEmptyText(signTime)) {
            signTimeContainer.setVisibility(View.GONE);
        } else {
            signTimeContainer.setVisibility(View.VISIBLE);
            signTimeText.setText(signTime);
        }

        if (FormatUtils.isEmptyText(cancelTime)) {
            cancelTimeContainer.setVisibility(View.GONE);
        } else {
            cancelTimeContainer.setVisibility(View.VISIBLE);
            cancelTimeText.setText(cancelTime);
        }

        if (FormatUtils.isEmptyText(refundTime)) {
            refundTimeContainer.setVisibility(View.GONE);
        } else {
            refundTimeContainer.setVisibility(View.VISIBLE);
            refundTimeText.setText(refundTime);
        }
    }

    @Override
    public void showOrderStatus(int stateCode) {
        multiStateLayout.setViewState(stateCode);
    }

    @Override
    public void showOrderDetail(OrderDetail orderDetails) {
        // A null detail leaves the countdown area exactly as it was.
        if (orderDetails != null) {
            countDownLayout.setOrderDate(orderDetails.createdTime);
            countDownLayout.setChromeFlag(orderDetails.getOrderType());

            // The countdown needs a chrome order in SHIPPED or PAID status, positive delivery_time
            // and over_time, and no voucher already given. Short-circuiting means chrome_info is
            // read only after isChrome() is true.
            boolean showCountDown = orderDetails.isChrome()
                    && ("SHIPPED".equalsIgnoreCase(orderDetails.status) || "PAID".equalsIgnoreCase(orderDetails.status))
                    && orderDetails.chrome_info.delivery_time > 0 && orderDetails.chrome_info.over_time > 0
                    && !orderDetails.chrome_info.is_give;

            // The coupon needs a valid voucher and either a voucher already given or an expired
            // countdown on a PAID or SHIPPED order. The two flags can never both be true: the
            // countdown needs !is_give and over_time > 0, while the coupon needs is_give or
            // over_time <= 0. So exactly one inner branch below shows content.
            boolean showCoupon = orderDetails.isChrome()
                    && orderDetails.chrome_info.voucher != null
                    && orderDetails.chrome_info.voucher.isCouponValid()
                    && (orderDetails.chrome_info.is_give
                    || (orderDetails.chrome_info.over_time <= 0
                    && ("PAID".equalsIgnoreCase(orderDetails.status) || "SHIPPED".equalsIgnoreCase(orderDetails.status))
            ));

            if (!showCountDown && !showCoupon) {
                hideCompensationArea();
            } else {
                countDownLayout.setCompensationContainerVisible(View.VISIBLE);
                countDownLayout.setCompensationHint(orderDetails.chrome_info.prompt_message);
                if (showCountDown) {
                    updateCountDown(orderDetails);
                } else {
                    countDownLayout.setCountDownLayoutVisible(View.GONE);
                }
                if (showCoupon) {
                    showCoupon(orderDetails.chrome_info.voucher);
                } else {
                    countDownLayout.setCouponContainerVisible(View.GONE);
                }
            }
        }
    }

    private void hideCompensationArea() {
        countDownLayout.setCompensationContainerVisible(View.GONE);
    }

    private void updateCountDown(OrderDetail orderDetail) {
        // When isCountDownOrder() rejects a countdown-eligible order, the coupon container is
        // shown instead; the voucher is not bound on this path.
        if (!orderDetail.isCountDownOrder()) {
            countDownLayout.setCouponContainerVisible(View.VISIBLE);
            countDownLayout.setCountDownLayoutVisible(View.GONE);
        } else {
            // Example: delivery_time 1800 and over_time 600 set a maximum of 1800 and 600 seconds
            // remaining. The starting progress comes from getInitProgress().
            countDownLayout.setCountDownMaxTime(orderDetail.chrome_info.delivery_time);
            countDownLayout.setCountDownProgress(orderDetail.chrome_info.getInitProgress());
            countDownLayout.setRemainingTime(orderDetail.chrome_info.over_time);

            countDownLayout.setCouponContainerVisible(View.GONE);
            countDownLayout.setCountDownLayoutVisible(View.VISIBLE);

            // Ticks from the presenter's countdown arrive in showCountDown.
            presenter.startCountDown();
        }
    }


    private void showCoupon(Coupon coupon) {
        bindCoupon(coupon);
        countDownLayout.setCountDownLayoutVisible(View.GONE);
        countDownLayout.setCouponContainerVisible(View.VISIBLE);
    }

    private void bindCoupon(Coupon coupon) {
        countDownLayout.setCouponType(coupon.vocher_type_name);
        // give_type 0 shows the raw price, the end time and the hint. Any other value shows a
        // formatted price span, puts content in the end-time slot and hides the hint.
        if (coupon.give_type == 0) {
            countDownLayout.setCouponPrice(coupon.preferential_price);
            countDownLayout.setCouponEndTime(coupon.end_time);
            countDownLayout.setCouponHintVisible(View.VISIBLE);
        } else {
            countDownLayout.setCouponPrice(formatCouponPrice(coupon));
            countDownLayout.setCouponEndTime(coupon.content);
            countDownLayout.setCouponHintVisible(View.GONE);
        }
    }


    private SpannableString formatCouponPrice(Coupon coupon) {
        String priceOriginal = FormatUtils.formatYuanRounded(coupon.preferential_price);
        String price = getString(R.string.RMB) + priceOriginal;
        SpannableString ss = new SpannableString(price);
        // Sizes are in dip. Index 0, the first character of the currency string, is drawn at 39,
        // and everything after it, including the digits, at 45.
        ss.setSpan(new AbsoluteSizeSpan(39, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(45, true), 1, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    private void refreshCoupon(Coupon coupon) {
        // A missing or invalid voucher hides the whole compensation area instead of being bound.
        if (hasValidCoupon()) {
            bindCoupon(coupon);
        } else {
            hideCompensationArea();
        }
    }

    @Override
    public void showCountDown(int stopWatch) {
        // stopWatch is the elapsed count, measured against the presenter's over time. Example:
        // with overTime 600 and stopWatch 30, 570 remains and progress is delivery_time − 570, so
        // 1230 when delivery_time is 1800. At stopWatch 601, second becomes −1 and the else branch
        // ends the countdown.
        int second = presenter.getOverTime() - stopWatch;

        if (second >= 0) {
            countDownLayout.setCountDownProgress(presenter.getOrderDetail().chrome_info.delivery_time - second);
            countDownLayout.setRemainingTime(second);
        } else {
            // On expiry the countdown is stopped, a coupon is shown if one is valid, and the hint
            // is then replaced with the not-given message. The hint is set even when
            // refreshCouponState has hidden the area.
            presenter.stopCountDown();
            refreshCouponState();
            countDownLayout.setCompensationHint(presenter.getOrderDetail().chrome_info.not_give_voucher_message);
        }
    }

    private void refreshCouponState() {
        if (hasValidCoupon()) {
            countDownLayout.setCountDownLayoutVisible(View.GONE);
            countDownLayout.setCouponContainerVisible(View.VISIBLE);
            // refreshCoupon repeats the validity check, which just passed here, so it binds the
            // voucher.
            refreshCoupon(presenter.getOrderDetail().chrome_info.voucher);
        } else {
            hideCompensationArea();
        }
    }

    public boolean hasValidCoupon() {
        // Both the presenter's OrderDetail and its chrome_info must be non-null. The only callers
        // in this class run from showCountDown, which is reached only for a chrome order.
        Coupon coupon = presenter.getOrderDetail().chrome_info.voucher;
        return coupon != null && coupon.isCouponValid();
    }

    @Override
    public void onResult(String s) {
        AppUtils.showToast(s);
    }

    @Override
    public void onLoginSuccess() {
        presenter.loadOrderDetail();
    }

    @Override
    public void onRefresh() {
        // View state 3 is set on the multi-state layout before the reload.
        showOrderStatus(3);
        onLoginSuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopCountDown();
    }

    @Override
    public void hideCountDown(int applyServiceType) {
        AppLogger.logInfo("OrderDetailActivity", "refreshApplyServiceArea applyServiceType is " + applyServiceType);
        // −1 hides the whole apply-service area, and any other value shows it. A value with no
        // case below leaves the button with its previous text and background.
        if (-1 != applyServiceType) {
            applyServiceArea.setVisibility(View.VISIBLE);
        } else {
            applyServiceArea.setVisibility(View.GONE);
        }

        // The notice area appears only for the after-sale states 4, 5 and 6.
        if (4 == applyServiceType
                || 5 == applyServiceType
                || 6 == applyServiceType) {
            applyServiceNoticeArea.setVisibility(View.VISIBLE);
        } else {
            applyServiceNoticeArea.setVisibility(View.GONE);
        }

        switch (applyServiceType) {
            case 1:
                applyServiceButton.setText("取消订单");
                applyServiceButton.setBackgroundResource(R.drawable.shape_corners_4_red_ff);
                break;
            case 2:
                // State 2 uses the red background for next-day orders and shape_corners_4_88
                // otherwise, matching the next-day branch in getCancelMessage.
                applyServiceButton.setBackgroundResource((presenter.isNextDayOrder()) ? R.drawable.shape_corners_4_red_ff : R.drawable.shape_corners_4_88);
                applyServiceButton.setText("取消订单");
                break;
            case 3:
                applyServiceButton.setText("填写拒收原因");
                applyServiceButton.setBackgroundResource(R.drawable.shape_corners_4_red_ff);
                break;
            case 4:
                applyServiceButton.setText("申请售后退款");
                applyServiceButton.setBackgroundResource(R.drawable.shape_corners_4_red_ff);
                break;
            case 5:
                applyServiceButton.setText("申请售后退款");
                applyServiceButton.setBackgroundResource(R.drawable.shape_corners_4_88);
                break;
            case 6:
                applyServiceButton.setText("查看退款详情");
                applyServiceButton.setBackgroundResource(R.drawable.shape_corners_4_88);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the refund request is handled. data is read without a null check,
        // so an OK result must carry an intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == refundRequestCode) {
                if (data.getBooleanExtra("if_refunding", false)) {
                    // Switches the button to view-refund-details (state 6) directly, without
                    // reloading the order.
                    hideCountDown(6);
                }
            }
        }


    }
}
