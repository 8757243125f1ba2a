/*
 * Drives the order-filling screen as the view side of OrderConfirmPresenter. Clicks and picker
 * results are handed to the presenter, which calls back through the show* methods to fill the
 * address, product, delivery-time, price, coupon and pay-way sections. The start helpers put the
 * skip flag, order type, event id and optional group id into the intent. onLoginSuccess reads
 * these back and asks the presenter to load; it runs again on refresh and on a phone-binding
 * event. The presenter is registered from onStart to onStop, and the activity stays on the
 * EventBus from onCreate to onDestroy.
 */
package cn.jaldetor.order.confirm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.login.BindingPhoneNumActivity;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.view.EditAddressFragment;
import cn.jaldetor.mine.address.view.UserAddressActivity;
import cn.jaldetor.mine.coupon.view.CouponActivity;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.confirm.bean.ShoppingCartPrepare;
import cn.jaldetor.order.confirm.presenter.OrderConfirmPresenter;
import cn.jaldetor.order.pay.view.OrderPayActivity;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.SkusAndNames;
import cn.jaldetor.support.AlignTextView;
import cn.jaldetor.support.dialog.TimeSelectDialog;
import cn.jaldetor.support.dialog.CommonDialog;
import cn.jaldetor.support.dialog.ConfirmDialog;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmActivity extends BaseFragmentActivity implements View.OnClickListener,
        MultiStateLayout.OnRefreshListener, EditAddressFragment.OnAddressResultListener, PayWaysLinearLayout.OnSelectPayWayListener, OrderConfirmView, TimeSelectDialog.TimeSelectListener {

    private ProductsLinearLayout productsLayout;

    private MultiStateLayout multiStateLayout;

    private OrderConfirmPresenter presenter;

    private PriceAreaLinearLayout priceAreaLayout;

    private LinearLayout productDetailHeader;

    private LinearLayout checkoutLayout;

    private TextView sendToTimeText;

    private ConfirmDialog dialog;

    private LinearLayout discountLayout;

    private EditAddressFragment editAddressFragment;

    private AddressLinearLayout addressLayout;
    private View citySelectLayout;
    private TextView nationWideText;
    private View nationWideTitleLine;

    private LinearLayout addressEmptyLayout;

    private TextView productCountText;

    private PriceTextView finalPriceText;

    private PriceTextView discountPriceText;

    private PayWaysLinearLayout payWaysLayout;

    private LinearLayout sendToTimeArea;

    private View detailRightIcon;

    private View speedNoticeLayout;
    private TextView warningText;

    /**
     * Puts only the skip flag, so onLoginSuccess later reads order type 0 and null event and group
     * ids.
     */
    public static void start(Activity activity, String skipTo) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderConfirmActivity.class);
        intent.putExtra("SHOPPING_CART_SKIP_TO", skipTo);
        intent.putExtra("SHOPPING_CART_SKIP_TO", skipTo);
        activity.startActivity(intent);
    }

    /**
     * 去填单页下单。
     *
     * @param activity  页面Activity。
     * @param skipTo    跳转标志。
     * @param orderType 下单方式。
     * @param eventId   活动标志。
     */
    public static void startWithEvent(Activity activity, String skipTo, int orderType, String eventId) {
        startWithGroup(activity, skipTo, orderType, eventId, null);
    }

    /**
     * The group id extra is added only when it is non-null; startWithEvent passes null, so that
     * extra is absent and reads back as null.
     */
    public static void startWithGroup(Activity activity, String skipTo, int orderType, String eventId, String groupInternalId) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderConfirmActivity.class);
        intent.putExtra("SHOPPING_CART_SKIP_TO", skipTo);
        intent.putExtra("order_type", orderType);
        intent.putExtra("event_id", eventId);
        if (groupInternalId != null) {
            intent.putExtra("group_internal_id", groupInternalId);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // The fragment may already be in the layout; when this lookup gives null, showAddress
        // creates and adds it the first time it is needed.
        editAddressFragment = (EditAddressFragment) getSupportFragmentManager().findFragmentById(R.id.ll_edit_address_container);

        titleBar.setLeftButtonVisibility(View.VISIBLE);

        titleBar.setCenterTxt("填写订单");
        titleBar.setCenterVisibility(View.VISIBLE);

        productCountText = (TextView) findViewById(R.id.tv_product_count);

        productsLayout = (ProductsLinearLayout) findViewById(R.id.ll_product_detail_container);
        productsLayout.setFailNoticeOnClickListener(this);

        productDetailHeader = (LinearLayout) findViewById(R.id.ll_product_detail_header);
        productDetailHeader.setOnClickListener(this);

        priceAreaLayout = (PriceAreaLinearLayout) findViewById(R.id.price_area_linear_layout);
        priceAreaLayout.setCouponClickListener(this);

        payWaysLayout = (PayWaysLinearLayout) findViewById(R.id.pay_ways_linear_layout);
        payWaysLayout.setOnSelectPayWayListener(this);

        finalPriceText = (PriceTextView) findViewById(R.id.ptv_all_price_final_footer);

        discountLayout = (LinearLayout) findViewById(R.id.ll_footer_discount);

        discountPriceText = (PriceTextView) findViewById(R.id.ptv_discount_footer);

        checkoutLayout = (LinearLayout) findViewById(R.id.ll_checkout);
        checkoutLayout.setOnClickListener(this);


        citySelectLayout = findViewById(R.id.ll_order_confirm_city_select);

        addressLayout = (AddressLinearLayout) findViewById(R.id.rl_select_city);

        addressEmptyLayout = (LinearLayout) findViewById(R.id.address_empty_layout);
        // The empty placeholder and the filled address card share one click case in onClick, and
        // both open the address picker.
        addressEmptyLayout.setOnClickListener(this);

        addressLayout.setOnClickListener(this);

        sendToTimeText = (TextView) findViewById(R.id.tv_send_to_time);
        nationWideText = (TextView) findViewById(R.id.tv_nation_wide);
        nationWideTitleLine = findViewById(R.id.v_nation_wide_title_line);

        sendToTimeArea = (LinearLayout) findViewById(R.id.ll_send_to_time_area);

        detailRightIcon = findViewById(R.id.iv_detail_right);

        multiStateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);

        multiStateLayout.setOnRefreshListener(this);
        multiStateLayout.setEmptyViewResId(R.layout.layout_loading_page_really_empty);

        speedNoticeLayout = findViewById(R.id.ll_speed_notice);
        warningText = (TextView) findViewById(R.id.tv_warning_msg);

        // The presenter has to exist before onLoginSuccess, which hands it the intent extras.
        // Android then calls onStart as well, so presenter.register also runs there on first
        // creation.
        presenter = new OrderConfirmPresenter(this);
        presenter.register();

        // Reads the intent extras and starts the first load; it needs the presenter built just
        // above.
        onLoginSuccess();

        // The activity registers once and unregisters in onDestroy, so it gets BindingPhoneEvent
        // for its whole life, including while it is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregister in onStop, so presenter callbacks are only taken while the screen
        // is started.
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
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit wrap the whole switch; every case ends in break, so exit is
        // reached after each handled id.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_select_city:
            case R.id.address_empty_layout:
                ThirdAnalysisManager.onEvent(this, "buy", "submit_order",
                        ThirdAnalysisManager.buildStringMap(new String[]{"action", "choice_address"}));
                UserAddress userAddress = presenter.getAddress();
                // Passes the current address id, or 0 when there is none; the chosen address comes
                // back through onActivityResult.
                UserAddressActivity.startForSelect(this, userAddress == null ? 0 : userAddress.id, "");
                break;
            case R.id.ll_checkout:
                ThirdAnalysisManager.onEvent(this, "buy", "submit_order",
                        ThirdAnalysisManager.buildStringMap(new String[]{"action", "to_pay"}));
                presenter.checkout();
                break;
            case R.id.tv_coupon:
                // Only hands the request to the presenter; the coupon page itself is opened from
                // showPayInfo.
                presenter.sendOrderSummary();
                break;
            case R.id.ll_send_to_time_area:
                showDeliveryTimePicker();
                break;
            case R.id.ll_product_detail_header:
                showProductList();
                break;
            case R.id.tv_go_back_main:
                // 回退到主页
                SkusAndNames skusAndNames = presenter.getSkusAndNames(false);
                if (skusAndNames != null) {
                    ThirdAnalysisManager.onEvent(this, "buy", "submit_order",
                            ThirdAnalysisManager.buildStringMap(new String[]{"action", "choice_again", "skus",
                                    JSONObject.toJSONString(skusAndNames.skus), "titles",
                                    JSONObject.toJSONString(skusAndNames.names)}));
                }

                UserAddress currentAddress = presenter.getAddress();

                // No address, or one that has is_open 0 and was just added through the form
                // (isAdd), is not saved as the app address and is only logged.
                if (currentAddress == null || (currentAddress.is_open == 0 && currentAddress.isAdd)) {
                    AppLogger.logDebug(tag, "userAddressCurrent is " + currentAddress);
                } else {
                    UserAddress.LatAndLng latAndLng = currentAddress.getLatAndLng();

                    String stationCode = presenter.getStationCode();

                    // The address is saved with area code, city, address_1, coordinates and
                    // station code only when coordinates exist.
                    if (latAndLng != null) {
                        AppAddressManager.saveAddressDetail(currentAddress.area_code, currentAddress.city, currentAddress.address_1,
                                latAndLng.lat, latAndLng.lng, stationCode);
                    } else {
                        AppLogger.logDebug(tag, "latAndLng is null error");
                    }

                    UserAddress address = AppAddressManager.getLastAddress();

                    // After saving, a stored last address whose id differs from the current one is
                    // cleared.
                    if (address != null && address.id != currentAddress.id) {
                        AppAddressManager.clearAddress();
                    }
                }

                // Non-standard orders return to the INDEX tab with refresh true; standard orders
                // go to the NATION_WIDE tab with refresh false.
                if (!presenter.isStandardOrder()) {
                    MainActivity.startWithRefresh(this, BottomTabEnum.INDEX.getIndex(), true);
                } else {
                    MainActivity.startWithRefresh(this, BottomTabEnum.NATION_WIDE.getIndex(), false);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showDeliveryTimePicker() {
        List<ShoppingCartPrepare.Otd> otdList = presenter.getOtdList();

        // A null or empty day list opens no dialog.
        if (CollectionUtils.isEmpty(otdList)) {
            return;
        }

        List<TimeSelectDialog.DayItem> dayItems = new ArrayList<>();
        int i = 0;
        for (ShoppingCartPrepare.Otd otd : otdList) {
            TimeSelectDialog.DayItem dayItem = new TimeSelectDialog.DayItem();
            dayItem.dayLabel = otd.label;
            dayItem.dayValue = otd.id;
            // A malformed time array on any day ends the method, so no dialog is shown at all, not
            // just that day dropped.
            try {
                // A day whose id is 0 is treated as today, and the day's type is passed on as each
                // slot's priority.
                dayItem.hours = buildDeliveryTimes(otd.time, otd.id == 0, otd.type);
            } catch (RuntimeException e) {
                AppLogger.logWarning(tag, "buildDeliveryTimes error " + e.getMessage());
                return;
            }
            dayItems.add(dayItem);
            i++;
        }

        if (!dayItems.isEmpty()) {
            // The business flag and order type go to the dialog; the chosen slot comes back
            // through onTimeSelected.
            new TimeSelectDialog(this, dayItems, presenter.isBusiness(), presenter.getOrderType()).setListener(this).show();
        }
    }

    /**
     * time holds [start hour, end hour, delivery hours]. Any other length or null throws, and
     * showDeliveryTimePicker catches that.
     */
    private List<TimeSelectDialog.TimeSlot> buildDeliveryTimes(int[] time, boolean isToday, int priority) {
        if (time == null || time.length != 3) {
            throw new RuntimeException("otd time array size is not 3 error");
        }

        List<TimeSelectDialog.TimeSlot> timeSlots = new ArrayList<>();

        int startTimeHour = time[0];
        int endTimeHour = time[1];
        int deliveryHours = time[2];

        // 不够送货时间，只有一个时间段.
        if (startTimeHour + deliveryHours > endTimeHour) {
            TimeSelectDialog.TimeSlot timeSlot = new TimeSelectDialog.TimeSlot();
            timeSlot.startHour = startTimeHour;
            timeSlot.endHour = endTimeHour;
            timeSlot.deliveryHours = deliveryHours;
            timeSlot.isToday = isToday;
            timeSlot.priority = priority;
            timeSlots.add(timeSlot);
        } else {
            // [9, 21, 2] runs startHour 9..19 and gives 11 slots: 9–11, 10–12, …, 19–21.
            for (int startHour = startTimeHour; startHour <= endTimeHour - deliveryHours; startHour++) {
                TimeSelectDialog.TimeSlot timeSlot = new TimeSelectDialog.TimeSlot();
                timeSlot.startHour = startHour;
                timeSlot.endHour = startHour + deliveryHours;
                timeSlot.deliveryHours = deliveryHours;
                timeSlot.isToday = isToday;
                timeSlot.priority = priority;
                timeSlots.add(timeSlot);
            }
        }

        return timeSlots;
    }


    @Override
    public void showProducts(List<? extends ShoppingCart> products) {
        // Standard orders show the product list at once. Other orders show a count such as 3 →
        // "3件" and keep the header until it is tapped; both paths pass the products to
        // productsLayout.
        if (presenter.isStandardOrder()) {
            showProductList();
        } else {
            int productCount = products.size();
            productCountText.setText(String.format("%s件", productCount));
        }

        productsLayout.setData(products);
    }

    @Override
    public void showAddress(int addressFragmentStatus, UserAddress address) {
        // Status 1 shows the embedded new-address form. On first use it is created with
        // is_edit_mode false and is_new_user true, and later it is only shown again. Status 0
        // shows the empty placeholder, and any other value shows the filled card.
        // commitAllowingStateLoss lets this run even after the activity state has been saved.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (addressFragmentStatus == 1) {
            if (editAddressFragment == null) {
                editAddressFragment = new EditAddressFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_edit_mode", false);
                bundle.putBoolean("is_new_user", true);
                editAddressFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.ll_edit_address_container, editAddressFragment);
            } else {
                fragmentTransaction.show(editAddressFragment);
            }

            citySelectLayout.setVisibility(View.GONE);
            addressEmptyLayout.setVisibility(View.GONE);
        } else if (addressFragmentStatus == 0) {
            if (editAddressFragment != null) {
                fragmentTransaction.hide(editAddressFragment);
            }

            citySelectLayout.setVisibility(View.GONE);
            addressEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (editAddressFragment != null) {
                fragmentTransaction.hide(editAddressFragment);
            }

            // This branch needs a non-null address, since setData reads its fields directly.
            addressLayout.setData(address);

            citySelectLayout.setVisibility(View.VISIBLE);
            addressEmptyLayout.setVisibility(View.GONE);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onAddressResult(UserAddress userAddress) {
        if (userAddress != null) {
            // isAdd marks an address made in the embedded form; the back-to-main click checks it
            // before saving the address app-wide.
            userAddress.isAdd = true;
            presenter.setAddress(userAddress);
            showAddress(2, userAddress);
        } else {
            AppLogger.logInfo(tag, "onAddAddressFinished error " + userAddress);
        }
    }

    @Override
    public void showDeliveryTime(ShoppingCartPrepare.OtdSelect otdSelect) {
        AppLogger.logInfo(tag, "refreshSendToTime=" + otdSelect);
        if (otdSelect != null) {
            if (otdSelect.type == 1) {
                boolean business = presenter.isBusiness();
                AppLogger.logInfo(tag, "refreshSendToTime isBusiness is " + business);
                String message = otdSelect.isTwoTime && business ? String.format("预计%s%s小时内送达", otdSelect.label, otdSelect.split) :
                        String.format("预计%s%s:00 - %s:00送达", otdSelect.label, otdSelect.start, otdSelect.end);

                sendToTimeText.setText(message);
                sendToTimeArea.setOnClickListener(this);
                detailRightIcon.setVisibility(View.VISIBLE);
            } else if (otdSelect.type == 2) {
                sendToTimeText.setText(String.format("预计%s%s:00 - %s:00送达", otdSelect.label, otdSelect.start, otdSelect.end));
                sendToTimeArea.setOnClickListener(this);
                detailRightIcon.setVisibility(View.VISIBLE);
            } else {
                sendToTimeText.setText("次日送达");
                sendToTimeArea.setOnClickListener(null);
                detailRightIcon.setVisibility(View.GONE);
            }

            AppLogger.logWarning(tag, "old Select type " + otdSelect.type);
        } else {
            sendToTimeText.setText(getString(R.string.select_delivery_time_hint));
            sendToTimeArea.setOnClickListener(this);
            detailRightIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPriceArea(PriceArea priceArea, int couponCount, List<PriceAndPromotion.DiscountInfo> discountInfoList) {
        // A null price area hides the discount row and leaves the final price text as it was.
        if (priceArea != null) {
            priceAreaLayout.setPriceArea(priceArea, presenter.getPayStatus(), couponCount, discountInfoList);

            finalPriceText.setPriceWithRMB(priceArea.pay_price);

            int totalDiscount = priceArea.discount_price;
            // A zero or negative discount hides the footer discount row; a positive one is shown
            // beside the final price.
            if (totalDiscount <= 0) {
                discountLayout.setVisibility(View.GONE);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
                discountPriceText.setPriceWithRMB(totalDiscount);
            }
        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void showSelectedCoupon(Coupon selectedCoupon) {
        // A null coupon shows an empty name.
        priceAreaLayout.setDataCoupon(selectedCoupon == null ? "" : selectedCoupon.voucher_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each answer is taken only for its own request: the address picker (request 10) answers
        // 10, the coupon picker (request 0) answers 1, the pay page (request 101) RESULT_OK.
        if (requestCode == UserAddressActivity.RESULT_SELECT_ADDRESS && resultCode == UserAddressActivity.RESULT_SELECT_ADDRESS) {
            // data is only read in branches whose result code matched, so it is present for these
            // pickers.
            UserAddress userAddress = data.getParcelableExtra("selected_address");
            AppLogger.logInfo(tag, "onActivityResult userAddress is " + userAddress);
            presenter.onAddressChanged(userAddress);
        } else if (requestCode == 0 && resultCode == 1) {   // 下单优惠券返回码
            Coupon coupon = (Coupon) data.getSerializableExtra("selected_coupon");
            AppLogger.logInfo(tag, "onActivityResult coupon is " + coupon);
            String couponNameOrigin = coupon == null ? "" : coupon.content;
            // The presenter's coupon is read before applyCoupon replaces it, so the event holds
            // both the picked coupon and the one it replaces.
            Coupon couponOld = presenter.getCoupon();
            ThirdAnalysisManager.onEvent(this, "buy", "submit_order",
                    ThirdAnalysisManager.buildStringMap(new String[]{"action", "choice_coupon", "origin_coupon_name", couponNameOrigin,
                            "coupon_name", couponOld == null ? "" : couponOld.content}));
            presenter.applyCoupon(coupon);
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // An OK result from the pay page closes this screen too.
            finish();
        }
    }

    @Override
    public void showCouponCount(int couponCount) {
        AppLogger.logInfo(tag, "skipToPayOrder orderNo " + couponCount);
        // Opens the pay page with request code 101, the code that onActivityResult matches to
        // close this screen.
        OrderPayActivity.startForResult(this, couponCount, 0, 101);
    }

    @Override
    public void showPayInfo(String orderNo, int couponCount, String couponNo) {
        CouponActivity.startForSelect(this, orderNo, couponCount, couponNo, true);
    }

    @Override
    public void showPayWays(String payTips, int pay_type, int balance) {
        // Only pay_type and balance reach the pay-way list; a selection there comes back through
        // onPayWaySelected.
        payWaysLayout.setPayWayByBalanceAndNeedPay(pay_type, balance);
    }

    @Override
    public void onPayWaySelected(String payType) {
        // Only hands the chosen type to the presenter, which recalculates the order from it.
        presenter.changePayType(payType);
    }

    @Override
    public void onResult(String result) {
        AppUtils.printObject(result);
    }

    @Override
    public void showToast(String msg) {
        // Shows or hides the inline warning banner; an empty or null message hides it.
        if (FormatUtils.isEmptyText(msg)) {
            speedNoticeLayout.setVisibility(View.GONE);
        } else {
            speedNoticeLayout.setVisibility(View.VISIBLE);
            warningText.setText(msg);
        }
    }

    @Override
    public void onLoginSuccess() {
        String skipTo = getIntent().getStringExtra("SHOPPING_CART_SKIP_TO");

        // order_type defaults to 0 when absent, e.g. when the screen was opened through start().
        int orderType = getIntent().getIntExtra("order_type", 0);
        String eventId = getIntent().getStringExtra("event_id");
        String groupInternalId = getIntent().getStringExtra("group_internal_id");
        // Runs again on every refresh and on a binding event of type 1, so the presenter may load
        // several times in one activity.
        presenter.onProductsLoaded(skipTo, orderType, eventId, groupInternalId);

        hideSendToTimeArea(orderType);
    }

    /**
     * 订单类型为2时隐藏送货时间区域.
     *
     * @param orderType
     */
    private void hideSendToTimeArea(int orderType) {
        // Only type 2 hides the row; other types leave it as the layout set it, and nothing shows
        // it again.
        if (orderType == 2) {
            sendToTimeArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // The prompt message is read only when the dialog is first built; later calls show that
        // same instance.
        if (dialog == null) {
            dialog = new ConfirmDialog(this, presenter.getPromptMsg(), "我知道了", new OrderSubmitClickListener(this), AlignTextView.Align.ALIGN_LEFT);
        }
        dialog.show();
    }

    final void showProductList() {
        productDetailHeader.setVisibility(View.GONE);
        productsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOrderError(int errorAtr) {
        // The value goes straight to MultiStateLayout as its view state.
        multiStateLayout.setViewState(errorAtr);
    }

    @Override
    public void onRefresh() {
        AppLogger.logInfo(tag, "onRefresh");
        // Sets view state 3 and then reruns the load from the intent extras.
        showOrderError(3);
        onLoginSuccess();
    }

    @Override
    public void onTimeSelected(int day, int start, int end, String label, boolean isTwoTime, int type, int split) {
        // Rebuilds the selection from the dialog's values, stores it in the presenter, then
        // redraws the row through showDeliveryTime, the same path the presenter uses.
        ShoppingCartPrepare.OtdSelect otdSelect = new ShoppingCartPrepare.OtdSelect();
        otdSelect.day = day;
        otdSelect.start = start;
        otdSelect.end = end;
        otdSelect.type = type;
        otdSelect.label = label;
        otdSelect.split = split;
        otdSelect.isTwoTime = isTwoTime;

        AppLogger.logWarning("time", " on time selected " + otdSelect.toString());

        // Only the end hour of the chosen slot is recorded in the event.
        ThirdAnalysisManager.onEvent(this, "buy", "submit_order",
                ThirdAnalysisManager.buildStringMap(new String[]{"action", "choice_delivery_time", "delivery_time", "" + end}));

        presenter.setSelectedOtd(otdSelect);

        showDeliveryTime(otdSelect);
    }

    @Override
    public void showStatus(int status) {
    }

    @Override
    public void hideLoading() {
        ScreenUtils.showToast(getString(R.string.select_delivery_time_hint));
    }

    @Override
    public void showMessages(List<String> messages) {
        // Two messages fill the delivery text and the nationwide text. One message fills the
        // delivery text and hides the nationwide text and its line. Any other size changes
        // nothing.
        if (!CollectionUtils.isEmpty(messages)) {
            if (messages.size() == 2) {
                sendToTimeText.setText(messages.get(0));
                nationWideText.setText(messages.get(1));
            }

            if (messages.size() == 1) {
                sendToTimeText.setText(messages.get(0));
                nationWideText.setVisibility(View.GONE);
                nationWideTitleLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        // Only the delivery-time row follows the flag; a later showDeliveryTime that sets a click
        // listener makes the row clickable again.
        sendToTimeArea.setClickable(isEnabled);
    }

    @Subscribe
    public void onHandleEvent(BindingPhoneNumActivity.BindingPhoneEvent bindingInfo) {
        AppLogger.logInfo(tag, "handlerBindPhoneEvent....bindingInfo:" + bindingInfo);
        // Events are ignored once the activity is finishing.
        if (isFinishing() || bindingInfo == null) {
            return;
        }

        // Type 1 reloads the order as after a login; type 2 closes the screen.
        switch (bindingInfo.getType()) {
            case 1:
                onLoginSuccess();
                break;
            case 2:
                finish();
                break;
            default:
                //do nothing
        }
    }

    @Override
    protected void goBack() {
        // Shows a confirm dialog with leave and continue buttons instead of going back at once;
        // the two listeners get this activity to act on it.
        CommonDialog.show(this, "优惠不等人\n确定要离开吗？", "", "离开", new QuitClickListener(this), "继续填单",
                new GoOnClickListener(this), null, null);
    }
}
