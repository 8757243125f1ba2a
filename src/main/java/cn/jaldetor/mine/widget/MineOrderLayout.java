/*
 * Order shortcut row of the mine page: four status buttons with count badges plus an all-orders
 * button. onFinishInflate binds the badges, registers this view on all five buttons and hides
 * every badge. setCounts then shows each badge with its number, or hides it for zero or less.
 * Clicks map to menu types 0 to 4 and go to the listener set by setOnMenuItemClickListener, if
 * there is one.
 */
package cn.jaldetor.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.jaldetor.application.R;
import cn.jaldetor.main.widget.BadgeView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 我的页面布局：待付款、待配送、配送中
 */
public class MineOrderLayout extends LinearLayout implements View.OnClickListener {

    private BadgeView prePayBadge, preShippingBadge, shippingBadge, afterMarketBadge;

    private OrderMenuClickListener menuListener;

    public MineOrderLayout(Context context) {
        super(context);
    }

    public MineOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineOrderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        prePayBadge = (BadgeView) findViewById(R.id.iv_mine_pre_pay_count);
        preShippingBadge = (BadgeView) findViewById(R.id.iv_mine_pre_shipping_count);
        shippingBadge = (BadgeView) findViewById(R.id.iv_mine_shipping_count);
        afterMarketBadge = (BadgeView) findViewById(R.id.iv_mine_after_market_count);

        findViewById(R.id.btn_mine_pre_pay).setOnClickListener(this);
        findViewById(R.id.btn_mine_pre_shipping).setOnClickListener(this);
        findViewById(R.id.btn_mine_shipping).setOnClickListener(this);
        findViewById(R.id.btn_mine_after_market).setOnClickListener(this);
        findViewById(R.id.btn_mine_all_orders).setOnClickListener(this);

        //隐藏所有订单数量角标
        hideBadges();
    }

    private void hideBadges() {
        prePayBadge.hide();
        preShippingBadge.hide();
        shippingBadge.hide();
        afterMarketBadge.hide();
    }

    public void setCounts(int prePayCount, int preShippingCount, int shippingCount) {
        bindBadge(prePayCount, prePayBadge);
        bindBadge(preShippingCount, preShippingBadge);
        bindBadge(shippingCount, shippingBadge);
        // No after-market count is taken, so every setCounts call hides that badge.
        bindBadge(0, afterMarketBadge);

    }

    /**
     * 设置菜单项点击回调
     */
    public void setOnMenuItemClickListener(OrderMenuClickListener listener) {
        this.menuListener = listener;
    }

    /**
     * Used for all four badges. A count of zero or below hides the badge; 5 shows it with the text
     * "5".
     */
    private void bindBadge(int prePayCount, BadgeView badge) {
        if (0 >= prePayCount) {
            badge.hide();
        } else {
            badge.show();
            badge.setText(String.valueOf(prePayCount));
        }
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
        // All orders maps to 0; pre-pay, pre-shipping, shipping and after-market map to 1 to 4.
        // Any other id sends nothing.
        switch (v.getId()) {
            case R.id.btn_mine_pre_pay:
                menuListener.onMenuItemClick(v, 1);
                break;
            case R.id.btn_mine_pre_shipping:
                menuListener.onMenuItemClick(v, 2);
                break;
            case R.id.btn_mine_shipping:
                menuListener.onMenuItemClick(v, 3);
                break;
            case R.id.btn_mine_after_market:
                menuListener.onMenuItemClick(v, 4);
                break;
            case R.id.btn_mine_all_orders:
                menuListener.onMenuItemClick(v, 0);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 我的页面布局：待付款、待配送、配送中 -- 点击事件监听器接口
     */
    public interface OrderMenuClickListener {
        /**
         * 点击回调
         *
         * @param menuType 0: 查看全部订单; 1: 待付款; 2: 待配送; 3: 配送中; 4: 售后
         */
        void onMenuItemClick(View view, int menuType);
    }
}
