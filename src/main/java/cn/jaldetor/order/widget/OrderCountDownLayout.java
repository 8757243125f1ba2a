package cn.jaldetor.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.util.FormatUtils;

/**
 * The order's date and delivery kind, and for an express order its compensation area: the delivery
 * countdown (a bar of the elapsed time and the time left) or, once the time is up, the coupon given.
 */
public class OrderCountDownLayout extends LinearLayout {

    private TextView orderDateText;
    private TextView chromeFlagText;
    private View compensationContainer;
    private TextView compensationHint;
    private View countDownLayout;
    private ProgressBar countDownBar;
    private TextView remainingText;
    private View couponContainer;
    private TextView couponTypeText;
    private PriceTextView couponPriceText;
    private TextView couponEndTimeText;
    private View couponHint;

    public OrderCountDownLayout(Context context) {
        this(context, null);
    }

    public OrderCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_order_count_down, this, true);
        orderDateText = (TextView) findViewById(R.id.tv_order_count_down_date);
        chromeFlagText = (TextView) findViewById(R.id.tv_order_count_down_flag);
        compensationContainer = findViewById(R.id.ll_order_compensation_container);
        compensationHint = (TextView) findViewById(R.id.tv_order_compensation_hint);
        countDownLayout = findViewById(R.id.ll_order_count_down);
        countDownBar = (ProgressBar) findViewById(R.id.pb_order_count_down);
        remainingText = (TextView) findViewById(R.id.tv_order_count_down_remaining);
        couponContainer = findViewById(R.id.ll_order_coupon_container);
        couponTypeText = (TextView) findViewById(R.id.tv_order_coupon_type);
        couponPriceText = (PriceTextView) findViewById(R.id.tv_order_coupon_price);
        couponEndTimeText = (TextView) findViewById(R.id.tv_order_coupon_end_time);
        couponHint = findViewById(R.id.tv_order_coupon_hint);
    }

    /** Starts with the compensation area hidden, until the order says what it holds. */
    public void init() {
        compensationContainer.setVisibility(GONE);
    }

    public void setOrderDate(String date) {
        orderDateText.setText(date);
    }

    /**
     * Names the delivery kind that OrderType codes: 3 nation-wide, 273 / 274 express (within two
     * hours / longer); other kinds show no name.
     */
    public void setChromeFlag(int flag) {
        String name = flag == 3 ? "全国送" : flag == 273 ? "2小时达" : flag == 274 ? "极速达" : null;
        chromeFlagText.setText(name);
        chromeFlagText.setVisibility(name == null ? GONE : VISIBLE);
    }

    public void setCompensationContainerVisible(int visibility) {
        compensationContainer.setVisibility(visibility);
    }

    public void setCompensationHint(String hint) {
        compensationHint.setText(hint);
    }

    public void setCountDownLayoutVisible(int visibility) {
        countDownLayout.setVisibility(visibility);
    }

    public void setCouponContainerVisible(int visibility) {
        couponContainer.setVisibility(visibility);
    }

    public void setCouponType(String type) {
        couponTypeText.setText(type);
    }

    public void setCouponPrice(int price) {
        couponPriceText.setPriceWithRMB(price);
    }

    public void setCouponPrice(CharSequence price) {
        couponPriceText.setText(price);
    }

    public void setCouponEndTime(String endTime) {
        couponEndTimeText.setText(endTime);
    }

    public void setCouponHintVisible(int visibility) {
        couponHint.setVisibility(visibility);
    }

    public void setCountDownMaxTime(int seconds) {
        countDownBar.setMax(seconds);
    }

    public void setCountDownProgress(int elapsedSeconds) {
        countDownBar.setProgress(elapsedSeconds);
    }

    /** Shows the time left, in seconds; the list calls it at each tick of its polling. */
    public void startCountDown(int remainingSeconds) {
        setRemainingTime(remainingSeconds);
    }

    public void setRemainingTime(int remainingSeconds) {
        remainingText.setText(FormatUtils.formatDuration(getContext(), remainingSeconds));
    }
}
