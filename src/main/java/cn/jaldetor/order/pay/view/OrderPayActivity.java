/*
 * Shows one order awaiting payment and hands payment to the channel the user picks. onCreate binds
 * the views, creates the presenter and PayManager, and then calls onLoginSuccess, which reads the
 * order id and from-type extras and passes the id to the presenter. The OrderPayView callbacks
 * fill the address, product, price, coupon and pay-way sections. Checkout asks the presenter to
 * verify the order, and startPay sends the chosen pay way to WeChat, Alipay or the password
 * dialog. After payment succeeds, an uploading dialog stays up for 2000 ms before DelayedPopupTask
 * calls navigateAfterPay, which opens the next page and finishes with RESULT_OK.
 */
package cn.jaldetor.order.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.groupon.bean.GrouponPaySignal;
import cn.jaldetor.groupon.view.GrouponDetailActivity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.view.InviteFriendActivity;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.manager.PayManager;
import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.confirm.view.AddressLinearLayout;
import cn.jaldetor.order.confirm.view.PayWaysLinearLayout;
import cn.jaldetor.order.confirm.view.PriceAreaLinearLayout;
import cn.jaldetor.order.confirm.view.ProductsLinearLayout;
import cn.jaldetor.order.detail.bean.OrderDetail;
import cn.jaldetor.order.pay.bean.PayInfo;
import cn.jaldetor.order.pay.presenter.OrderPayPresenter;
import cn.jaldetor.payment.pwd.view.BindPayPhoneActivity;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.support.dialog.CenterNoticeDialog;
import cn.jaldetor.support.dialog.CommonDialog;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.vip.common.CallbackHolder;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 订单支付
 */
public class OrderPayActivity extends BaseFragmentActivity implements MultiStateLayout.OnRefreshListener,
        PayManager.PayCallback,PayWaysLinearLayout.OnSelectPayWayListener,OrderPayView,CallbackHolder.Callback {
    /**
     * Read from the FROM_TYPE_SKIP_TO extra in onLoginSuccess, and 0 when the extra is absent.
     */
    private int fromType;
    /**
     * Package-private so that PayPasswordListener can read the current PayInfo through it.
     */
    OrderPayPresenter presenter;
    private MultiStateLayout stateLayout;

    private AddressLinearLayout addressLayout;
    private TextView productCountView;
    private ProductsLinearLayout productsLayout;
    private LinearLayout productHeaderLayout;
    private TextView orderNoView;
    private PriceAreaLinearLayout priceAreaLayout;
    private PriceTextView finalPriceView;
    private LinearLayout discountLayout;
    private PriceTextView discountView;
    private LinearLayout checkoutLayout;
    private PayWaysLinearLayout payWaysLayout;

    /**
     * Package-private so that PayPasswordListener can call payWithPassword. It is created in
     * onCreate with this activity as both context and callback, and released in onDestroy.
     */
    PayManager payManager;
    /**
     * Set by showUploading. It is dismissed by whichever of onOrderInfoLoaded, goGrouponDetail or
     * goInviteFriend closes the page.
     */
    CenterNoticeDialog uploadDialog;
    /**
     * Holds the password dialog returned by showPasswordDialog, and is kept so that a second one
     * is not stacked on top while it is showing.
     */
    private CenterNoticeDialog loadingDialog;
    private  CallbackHolder vipManager;
    /**
     * Created during field initialisation on the thread that constructs the activity, so
     * DelayedPopupTask runs on that thread's looper.
     */
    Handler handler = new Handler();
    /**
     * One listener instance, reused every time the password dialog opens.
     */
    CommonDialog.PasswordInputListener payPasswordListener = new PayPasswordListener(this);

    /**
     * The order id travels under the ORDER_NO_SKIP_TO key, and onLoginSuccess reads it back with a
     * default of 0.
     */
    public static void start(Activity context, int orderId, int fromType) {
        Intent intent = new Intent();
        intent.setClass(context, OrderPayActivity.class);
        intent.putExtra("ORDER_NO_SKIP_TO", orderId);
        intent.putExtra("FROM_TYPE_SKIP_TO", fromType);
        context.startActivity(intent);
    }
    /**
     * Uses the same extras as start. The caller receives RESULT_OK when the page closes after
     * payment through onOrderInfoLoaded, goGrouponDetail or goInviteFriend.
     */
    public static void startForResult(Activity context, int orderId, int fromType, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, OrderPayActivity.class);
        intent.putExtra("ORDER_NO_SKIP_TO", orderId);
        intent.putExtra("FROM_TYPE_SKIP_TO", fromType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_order_pay);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterTxt("订单支付");
        titleBar.setCenterVisibility(View.VISIBLE);

        addressLayout = (AddressLinearLayout) findViewById(R.id.rl_select_city);

        productCountView = (TextView) findViewById(R.id.tv_product_count);
        productsLayout = (ProductsLinearLayout) findViewById(R.id.ll_product_detail_container);
        productHeaderLayout = (LinearLayout) findViewById(R.id.ll_product_detail_header);
        // Clicks on the collapsed product header and on checkout both go to onClick below, routed
        // by view id.
        productHeaderLayout.setOnClickListener(this);

        orderNoView = (TextView) findViewById(R.id.tv_order_no);

        priceAreaLayout = (PriceAreaLinearLayout) findViewById(R.id.price_area_linear_layout);
        finalPriceView = (PriceTextView) findViewById(R.id.ptv_all_price_final_footer);
        discountLayout = (LinearLayout) findViewById(R.id.ll_footer_discount);
        discountView = (PriceTextView) findViewById(R.id.ptv_discount_footer);

        checkoutLayout = (LinearLayout) findViewById(R.id.ll_checkout);
        checkoutLayout.setOnClickListener(this);

        payWaysLayout = (PayWaysLinearLayout) findViewById(R.id.pay_ways_linear_layout);
        payWaysLayout.setOnSelectPayWayListener(this);

        stateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        stateLayout.setOnRefreshListener(this);

        // The presenter must exist before onLoginSuccess runs, because that method calls
        // setOrderId on it.
        presenter = new OrderPayPresenter(this);
        presenter.register();

        payManager = new PayManager(this, this);
        payManager.init();
        vipManager = new CallbackHolder(this);
        // Called directly on creation to load the order named in the launch intent.
        onLoginSuccess();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and unregistered on every stop, so presenter events only reach
        // a started page.
        presenter.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payManager.release();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_checkout:
                AppLogger.logInfo(tag, "onclick ll_checkout...");
                // Tracking records whichever pay way the presenter holds at the moment of the tap.
                presenter.verifyOrder();
                AnalyticsEvents.trackPayOrderBuy(this, presenter.getPayWay());

                break;
            case R.id.ll_product_detail_header:
                showProductDetail();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Swaps the collapsed header for the full product list. Nothing shown here switches it back.
     */
    private void showProductDetail() {
        productHeaderLayout.setVisibility(View.GONE);
        productsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddress(UserAddress address) {
        addressLayout.setData(address);
    }

    @Override
    public void showProducts(List<? extends ShoppingCart> products, int sectionCount) {
        // With more than one section the header stays collapsed and shows a count, so 3 products
        // display as "3件". With exactly one section the list is expanded at once.
        if (sectionCount != 1) {
            int productCount = products.size();
            productCountView.setText(String.format("%s件", productCount));
        }else {
            showProductDetail();
        }
        productsLayout.setData(products);
    }

    @Override
    public void showOrderNo(String orderNo) {
        orderNoView.setText(orderNo);
    }


    @Override
    public void showPriceArea(PriceArea priceArea, List<PriceAndPromotion.DiscountInfo> discountInfos) {
        // A null price area leaves every price view as it was.
        if (priceArea != null) {
            priceAreaLayout.setPriceArea(priceArea, presenter.getStatus(), presenter.getOrderType(), discountInfos);
            finalPriceView.setPriceWithRMB(priceArea.pay_price);
            // A saving of 0 or less hides the discount row. A saving of 5 shows the row with 5
            // formatted with the RMB sign.
            if (priceArea.save_price <= 0) {
                discountLayout.setVisibility(View.GONE);
            }else {
                discountLayout.setVisibility(View.VISIBLE);
                discountView.setPriceWithRMB(priceArea.save_price);
            }
        }
    }

    @Override
    public void showCoupon(Coupon coupon) {
        // A null coupon clears the coupon text to an empty string.
        priceAreaLayout.setDataCoupon(coupon == null ? "" : coupon.content);
    }

    @Override
    public void onPayWaySelected(String payWay) {
        presenter.setPayWay(payWay);
    }

    @Override
    public void showPayWays(String payWayIds, int vipId, int status, int pt) {
        payWaysLayout.setPayWayByOrderInfo(payWayIds,vipId,status,pt);
    }

    @Override
    public void startPay(String payWay, PayInfo payInfo) {
        AppLogger.logInfo(tag, "startPay payWay " + payWay+",payInfo " + payInfo);
        // A null pay way is mapped to "" because switching on a null String throws
        // NullPointerException. Unknown pay ways fall through and nothing happens.
        switch (payWay == null ? "" : payWay) {
            case "wxpay":
            case "wxpay_plus":
                payManager.payWithWechat(payInfo);
                break;
            case "alipay":
            case "alipay_plus":
                payManager.payWithAlipay(payInfo);
                break;
            case "mryx_pay":
                showPasswordDialog();
                break;
        }

    }
    private void showPasswordDialog() {
        // A new password dialog opens only when none has been shown yet or the last one has
        // closed.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = CommonDialog.showPasswordDialog(OrderPayActivity.this, payPasswordListener);
        }
    }

    @Override
    public void onPayProgress(int action) {

    }

    @Override
    public void onPayFailure() {

    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onResult(String result) {
        AppUtils.printObject(result);
    }

    @Override
    public void onLoginSuccess() {
        // Both extras default to 0 when missing. The presenter is given the id even if it is 0.
        int orderId = getIntent().getIntExtra("ORDER_NO_SKIP_TO", 0);
        fromType = getIntent().getIntExtra("FROM_TYPE_SKIP_TO", 0);
        presenter.setOrderId(orderId);

    }

    @Override
    public void closePage(int errCode) {
        // The error code is not read; every close request just finishes the page.
        finish();
    }

    @Override
    public void onPaySuccess() {
        // Unregistering here stops further presenter events while the page waits to navigate away.
        // onStart registers again if the page is restarted.
        presenter.unregister();
        // Closes the password dialog if mryx_pay opened it and it is still up.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        AppLogger.logInfo(tag, "paySuccess...");
        showUploading();
    }

    @Override
    protected void goBack() {
        super.goBack();
    }

    private void showUploading() {
        AppLogger.logInfo(tag, "popUploading....");
        uploadDialog = CommonDialog.showUploadingDialog(this, false);
        // After 2000 ms DelayedPopupTask calls navigateAfterPay on this handler's thread.
        handler.postDelayed(new DelayedPopupTask(this), 2000);
    }
    /**
     * Package-private so that DelayedPopupTask can call it. The isFinishing check means nothing
     * navigates if onOrderInfoLoaded has already closed the page. Order type 2 goes to the groupon
     * detail page, and any other type goes to the invite-friend page.
     */
    final void navigateAfterPay() {
        if(!isFinishing()) {
            if (presenter.getOrderType() == 2) {
                goGrouponDetail();
            } else {
                goInviteFriend();
            }
        }
    }

    @Override
    public void onPhoneBindChecked(boolean isBind) {
        // A bound phone goes straight to password entry. Otherwise the user is sent to bind a
        // phone first.
        if (isBind) {
            showPasswordDialog();
        } else {
            BindPayPhoneActivity.start(this);
        }

    }

    public void trackCancelOrder() {
        // Sends a "buy"/"submit_order" event whose map carries action=cancel_order and order_tid
        // set to the presenter's order id as text.
        ThirdAnalysisManager.onEvent(this,"buy","submit_order",ThirdAnalysisManager.buildStringMap(new String[]{"action","cancel_order","order_tid",presenter.getOrderId()+""}));
    }

    /**
     * The signal carries the paid order's id, which the groupon detail loads by. After that the
     * page always closes with RESULT_OK.
     */
    @Override
    public void onOrderInfoLoaded(OrderDetail orderDetail) {
        AppLogger.logInfo(tag, "onGetOrderInfo...orderDetail:" + orderDetail);
        GrouponPaySignal signal = new GrouponPaySignal(GrouponPaySignal.Res.SUCCESS, String.valueOf(presenter.getOrderId()));
        EventBus.getDefault().post(signal);
        // The upload dialog is dismissed before finishing so that it does not outlive the page.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }
    private void goGrouponDetail() {
        // The groupon detail page is opened with the order id as text and a true flag. The dialog
        // dismissal and the RESULT_OK finish still run if presenter is null.
        if (presenter != null) {
            GrouponDetailActivity.startAfterPay(this, String.valueOf(presenter.getOrderId()), true);
        }
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
      setResult(RESULT_OK);
        finish();
    }

    private void goInviteFriend() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // Opens the invite-friend page with the "afterpay" tag, then closes this page with
        // RESULT_OK.
        InviteFriendActivity.start(this, "afterpay");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setViewState(int viewState) {
        // View-state integers pass straight through to MultiStateLayout. onRefresh, for example,
        // sends 3.
        stateLayout.setViewState(viewState);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only sets state 3 and re-sends the order id. It does not call
        // presenter.register() itself.
        setViewState(3);
        onLoginSuccess();
    }

    public void onRetryRefresh() {

    }
}
