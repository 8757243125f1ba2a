/*
 * Asset summary row of the mine page, showing balance, coupon count and points. onFinishInflate
 * binds the three value views, registers this view as click listener on the three buttons and
 * loads the unit strings. setBenefits formats each number, appends its unit and styles it through
 * setStyledText. Clicks become menu type codes 0 to 2 and go to the listener set with
 * setOnBenefitMenuClickListener, if there is one.
 */
package cn.jaldetor.mine.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.FormatUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 我的页面布局：用户资产
 */
public class MineBenefitLayout extends LinearLayout implements View.OnClickListener {

    private TextView balanceView, couponView, integralView;
    /**
     * Unit suffixes read in onFinishInflate; if setBenefits ran before that, the string
     * concatenation would end each text in "null".
     */
    private String yuanUnit, zhangUnit, fenUnit;

    private BenefitMenuClickListener menuListener;

    public MineBenefitLayout(Context context) {
        super(context);
    }

    public MineBenefitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineBenefitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        balanceView = (TextView) findViewById(R.id.tv_mime_balance);
        couponView = (TextView) findViewById(R.id.tv_mime_coupon);
        integralView = (TextView) findViewById(R.id.tv_mime_integral);

        findViewById(R.id.btn_mime_balance).setOnClickListener(this);
        findViewById(R.id.btn_mime_coupon).setOnClickListener(this);
        findViewById(R.id.btn_mime_integral).setOnClickListener(this);

        yuanUnit = getResources().getString(R.string.yuan);
        zhangUnit = getResources().getString(R.string.zhang);
        fenUnit = getResources().getString(R.string.fen);
    }

    /**
     * Shows 0 for all three values, each still followed by its unit.
     */
    public void reset() {
        setBenefits(0, 0, 0);
    }

    /**
     * @param balance 余额
     * @param coupon 优惠券张数
     * @param integral 积分
     */
    public void setBenefits(int balance, int coupon, int integral) {
        String text, unit;

        // The formatted balance is both the styled prefix and the start of the full text, so the
        // span boundary follows whatever FormatUtils.formatYuan returns.
        unit = FormatUtils.formatYuan(balance);
        text = unit + yuanUnit;
        setStyledText(text, unit, balanceView);

        // Coupon and points use plain decimal text; for example, coupon 3 gives the styled part
        // "3" followed by the zhang unit.
        unit = String.valueOf(coupon);
        text = coupon + zhangUnit;
        setStyledText(text, unit, couponView);

        unit = String.valueOf(integral);
        text = integral + fenUnit;
        setStyledText(text, unit, integralView);
    }

    /**
     * 设置菜单点击回调
     */
    public void setOnBenefitMenuClickListener(BenefitMenuClickListener listener) {
        this.menuListener = listener;
    }

    /**
     * Splits text at styleText.length(): that prefix is 18dp bold and the rest is 12dp. styleText
     * must be no longer than text, or setSpan gets an end past the text.
     */
    private void setStyledText(String text, String styleText, TextView view) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(18, true), 0, styleText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, styleText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // For integral 120, characters 0 to 3 ("120") are large and bold, and the unit after them
        // is small.
        ss.setSpan(new AbsoluteSizeSpan(12, true), styleText.length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(ss);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Without a listener the click is still traced, and the exit call keeps enter and exit
        // paired before returning.
        if (null == menuListener) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Balance maps to 0, coupon to 1 and points to 2; any other id sends nothing.
        switch (v.getId()) {
            case R.id.btn_mime_balance:
                menuListener.onBenefitClick(v, 0);
                break;
            case R.id.btn_mime_coupon:
                menuListener.onBenefitClick(v, 1);
                break;
            case R.id.btn_mime_integral:
                menuListener.onBenefitClick(v, 2);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 我的页面布局：用户资产 -- 点击事件监听器接口
     */
    public interface BenefitMenuClickListener {
        /**
         * 点击回调
         * @param menuType 0:余额; 1:优惠券; 2:积分
         */
        void onBenefitClick(View view, int menuType);
    }

}
