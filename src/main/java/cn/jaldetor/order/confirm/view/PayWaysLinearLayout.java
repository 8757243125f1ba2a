/*
 * Shows how an order's price is split between the stored balance and a WeChat Pay or Alipay
 * payment, and reports the chosen pay-way string to a listener. Callers feed it through
 * setPayWayByOrderInfo, which takes a given pay way and adds the bonus balance, or through
 * setPayWayByBalanceAndNeedPay, which works out the pay way itself. Taps on the two payment icons
 * pick a pay way from the stored balance. Every path ends in updatePayWaysUI, which refreshes the
 * amounts, then the icon highlight, then notifies the listener. View references are bound in
 * onFinishInflate, so no setter may run before inflation finishes.
 */
package cn.jaldetor.order.confirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 选择所需的付款方式，显示支付关系
 */

public class PayWaysLinearLayout extends LinearLayout implements View.OnClickListener {

    private TextView mryxPayTotal;
    private TextView mryxPayCost;
    private RelativeLayout needMorePayLayout;
    private TextView needMorePayText;
    private LinearLayout mryxPayLayout;
    private LinearLayout thirdPayArea;

    private ImageView weixinPayIcon;
    private TextView weixinPayText;
    private ImageView alipayIcon;
    private TextView alipayText;

    private OnSelectPayWayListener payWayListener;
    private final String tag = "PayWaysLinearLayout";

    /**
     * Balance and price from the last setter call, kept so that an icon tap can redraw with the
     * same numbers.
     */
    private int mryxBalance;
    private int orderPrice;
    private int wechatSelectedColor;
    private int alipaySelectedColor;
    private int unselectedColor;
    /**
     * Only setPayWayByOrderInfo writes this. After setPayWayByBalanceAndNeedPay it still holds any
     * earlier value, and onClick still counts it.
     */
    private int plusBalance;

    /**
     * The selected and unselected colors are resolved once here and reused on every icon refresh.
     */
    public PayWaysLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wechatSelectedColor = getResources().getColor(R.color.color_44be00);
        alipaySelectedColor = getResources().getColor(R.color.color_039dff);
        unselectedColor = getResources().getColor(R.color.color_979797);
    }

    public void setOnSelectPayWayListener(OnSelectPayWayListener payWayListener) {
        this.payWayListener = payWayListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mryxPayTotal = (TextView) findViewById(R.id.tv_mryx_pay_total);
        mryxPayCost = (TextView) findViewById(R.id.tv_mryx_pay_cost);
        needMorePayLayout = (RelativeLayout) findViewById(R.id.rl_need_more_pay);
        needMorePayText = (TextView) findViewById(R.id.tv_need_more_pay);
        mryxPayLayout = (LinearLayout) findViewById(R.id.ll_mryx_pay);
        thirdPayArea = (LinearLayout) findViewById(R.id.ll_third_pay_area);

        weixinPayIcon = (ImageView) findViewById(R.id.iv_weixin_pay);
        weixinPayIcon.setOnClickListener(this);
        weixinPayText = (TextView) findViewById(R.id.tv_weixin_pay);
        alipayIcon = (ImageView) findViewById(R.id.iv_alipay);
        alipayIcon.setOnClickListener(this);
        alipayText = (TextView) findViewById(R.id.tv_alipay);
    }

    /**
     * 根据订单信息显示支付关系，并通知选中的支付方式
     * @param orderPayStatus 支付方式
     * @param mryxpayBalance 余额
     * @param plus_balance 赠送余额
     * @param orderPrice 订单金额
     */
    public void setPayWayByOrderInfo(String orderPayStatus, int mryxpayBalance, int plus_balance, int orderPrice) {
        AppLogger.logInfo(tag, "setPayWayByOrderInfo...payway:"+orderPayStatus+",mryx_last_balance:"+mryxpayBalance+",plus_balance:"+plus_balance+",orderPrice:"+orderPrice);
        this.plusBalance = plus_balance;
        // The balance used for all later comparisons includes the bonus balance, e.g. 500 + 200 =
        // 700 against the order price. The bonus amount is also kept on its own because
        // onClick reads it.
        mryxBalance = (mryxpayBalance+plus_balance);
        this.orderPrice = orderPrice;
        updatePayWaysUI(orderPayStatus, mryxBalance, this.orderPrice);
    }

    /**
     * 通过自己算，显示支付关系
     * 设置默认支付方式及支付金额，以及和余额的差额
     * @param mryxpay_balance 余额
     * @param need_pay 需支付金额
     */
    public void setPayWayByBalanceAndNeedPay(int mryxpay_balance, int need_pay) {
        mryxBalance = mryxpay_balance;
        orderPrice = need_pay;

        AppLogger.logInfo(tag, "setPayWayByBalanceAndNeedPay...mryxpay_balance:"+mryxpay_balance+",orderPrice:"+orderPrice);
        // Balance equal to or above the price gives "mryx_pay": 800 against 500, or 500 against
        // 500. A smaller positive balance gives "wxpay_plus": 300 against 500. Zero or less gives
        // "wxpay". This path never chooses Alipay; only a tap on the Alipay icon can.
        String payway = mryxBalance >= orderPrice ? "mryx_pay" : (mryxBalance>0) ? "wxpay_plus" : "wxpay";
        updatePayWaysUI(payway, mryxBalance, orderPrice);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // Either kind of balance adds the "_plus" suffix, so a tap on WeChat with balance 0 and
        // bonus 200 gives "wxpay_plus". Any other view id leaves the pay way empty, which clears
        // both highlights and reports "" to the listener.
        boolean hasMryxpay = (mryxBalance>0||plusBalance>0);
        String payway = "";
        switch (v.getId()) {
            case R.id.iv_weixin_pay: {
                payway = hasMryxpay ? "wxpay_plus" : "wxpay";
                break;
            }

            case R.id.iv_alipay: {
                payway = hasMryxpay ? "alipay_plus" : "alipay";
                break;
            }

            default:
                break;
        }

        updatePayWaysUI(payway, mryxBalance, orderPrice);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The order is amounts, then icons, then the listener, so the listener runs only after the
     * view already shows the choice.
     */
    private void updatePayWaysUI(String payWay, int mryxpay_balance, int need_pay) {
        AppLogger.logInfo(tag, "updatePaywaysUI...start. payWay:" + payWay + ", mryxpay_balance:" + mryxpay_balance + ",need_pay:" + need_pay);
        updateAmountViews(mryxpay_balance, need_pay);
        updatePayWayIcons(payWay);
        notifyPayWayChanged(payWay);
    }

    /**
     * 数值显示
     * @param mryxpay_balance 余额
     * @param need_pay 需支付金额
     */
    private void updateAmountViews(int mryxpay_balance, int need_pay) {
        mryxPayTotal.setText("储值支付（余额￥" + FormatUtils.formatYuan(mryxpay_balance) + "）");

        // 储值消耗的金额：余额（含赠送余额）与需支付金额中的较小值
        int thisConsumeMryxBalance = (mryxpay_balance >= need_pay) ? need_pay : mryxpay_balance;
        mryxPayCost.setText("￥"+ FormatUtils.formatYuan(thisConsumeMryxBalance));
        if (mryxpay_balance == 0) {
            mryxPayLayout.setVisibility(View.GONE);
        }

        // Equal amounts count as covered. Balance 300 against price 500 shows ￥ formatYuan(200) as
        // the amount still to pay and reveals the third-party choices.
        if (mryxpay_balance >= need_pay) {
            // 余额够支付，则不用显示
            needMorePayLayout.setVisibility(View.GONE);
            thirdPayArea.setVisibility(View.GONE);
        } else {
            needMorePayText.setText("￥"+ FormatUtils.formatYuan(need_pay-mryxpay_balance));
            needMorePayLayout.setVisibility(View.VISIBLE);
            thirdPayArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 支付方式显示
     * @param payWay 支付方式
     */
    private void updatePayWayIcons (String payWay) {
        // Both icons are reset before the switch so that at most one stays highlighted. "mryx_pay"
        // matches no case and leaves both unselected.
        weixinPayIcon.setBackgroundResource(R.drawable.btn_pay_wechat_unselect);
        alipayIcon.setBackgroundResource(R.drawable.btn_pay_zhifubao_unselect);
        weixinPayText.setTextColor(unselectedColor);
        alipayText.setTextColor(unselectedColor);

        // A null pay way (an order without pay_type) selects neither icon.
        switch (payWay == null ? "" : payWay) {
            case "wxpay": {
                selectWechatPay();
                break;
            }

            case "wxpay_plus": {
                selectWechatPay();
                break;
            }

            case "alipay": {
                selectAlipayPay();
                break;
            }

            case "alipay_plus": {
                selectAlipayPay();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 支付方式改变回调
     * @param payWay 支付方式
     */
    private void notifyPayWayChanged(String payWay) {
        // With no listener set, the view still updates and nothing is reported.
        if (payWayListener != null) {
            AppLogger.logInfo(tag, "current pay way is "+payWay);
            payWayListener.onPayWaySelected(payWay);
        }
    }

    private void selectWechatPay() {
        weixinPayIcon.setBackgroundResource(R.drawable.btn_pay_wechat);
        weixinPayText.setTextColor(wechatSelectedColor);
    }

    private void selectAlipayPay() {
        alipayIcon.setBackgroundResource(R.drawable.btn_pay_zhifubao);
        alipayText.setTextColor(alipaySelectedColor);
    }

    /**
     * 回调接口，供付款方式改变监听
     */
    public interface OnSelectPayWayListener {
        /**
         * Receives the string passed to updatePayWaysUI, for example "mryx_pay", "wxpay_plus",
         * "alipay" or "".
         */
        void onPayWaySelected(String payWay);
    }
}
