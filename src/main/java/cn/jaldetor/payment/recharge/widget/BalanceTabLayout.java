/*
 * Two-tab switch between recharge and billing: a click on either button calls selectTab with 0 or
 * 1. selectTab recolours both titles and shows the matching indicator before notifying the
 * listener.
 */
package cn.jaldetor.payment.recharge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 余额充值头部切换
 */
public class BalanceTabLayout extends LinearLayout implements View.OnClickListener {
    /**
     * 充值头
     */
    private TextView rechargeTitle;
    /**
     * 充值标签
     */
    private View rechargeIndicator;

    /**
     * 账单头
     */
    private TextView billingTitle;
    /**
     * 账单标签
     */
    private View billingIndicator;

    private TabChangedListener tabChangedListener;

    public BalanceTabLayout(Context context) {
        super(context);
    }

    public BalanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The button ids must exist in the inflated layout, or setOnClickListener throws on the null
     * lookup.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        rechargeTitle = (TextView) findViewById(R.id.tv_my_balance_recharge_title);
        billingTitle = (TextView) findViewById(R.id.tv_my_balance_billing_title);
        rechargeIndicator = findViewById(R.id.v_my_balance_recharge_indicator);
        billingIndicator = findViewById(R.id.v_my_balance_billing_indicator);
        findViewById(R.id.btn_my_balance_recharge).setOnClickListener(this);
        findViewById(R.id.btn_my_balance_billing).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clicks from any other view fall through without changing the tab.
        switch (v.getId()) {
            case R.id.btn_my_balance_recharge:
                selectTab(0);
                break;
            case R.id.btn_my_balance_billing:
                selectTab(1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnTabLayoutChangedListener(TabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    /**
     * 0 selects recharge and any other value selects billing; the selected title turns red_ff with
     * its indicator shown, and the other turns gray_8b with its indicator gone. No current tab is
     * kept, so selecting the same tab again redraws and notifies again.
     */
    public void selectTab(int tab) {
        if (tab == 0) {
            rechargeTitle.setTextColor(getResources().getColor(R.color.red_ff));
            rechargeIndicator.setVisibility(VISIBLE);
            billingTitle.setTextColor(getResources().getColor(R.color.gray_8b));
            billingIndicator.setVisibility(GONE);
        } else {
            billingTitle.setTextColor(getResources().getColor(R.color.red_ff));
            billingIndicator.setVisibility(VISIBLE);
            rechargeTitle.setTextColor(getResources().getColor(R.color.gray_8b));
            rechargeIndicator.setVisibility(GONE);
        }
        // The listener also fires when selectTab is called from code; with no listener set, only
        // the visuals change.
        if (tabChangedListener != null)
            tabChangedListener.onTabSelected(tab);
    }

    /**
     * Receives the raw value given to selectTab, so a value other than 0 or 1 arrives unchanged
     * while billing is shown.
     */
    public interface TabChangedListener {
        void onTabSelected(int dest);
    }
}
