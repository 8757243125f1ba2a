/*
 * Shows two pay-way rows and keeps exactly one of them marked: a row click maps to "alipay" or
 * "wxpay", swaps both icons through setPayWay, then passes that string to the listener if one is
 * set. Callers can also mark a way with setPayWay directly, which changes only the icons and
 * notifies no one.
 */
package cn.jaldetor.payment.recharge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jaldetor.application.R;

/**
 * The two third-party pay ways of a recharge, WeChat ("wxpay") and Alipay ("alipay"): one is chosen
 * at a time and the listener hears each choice.
 */
public class ThirdPaysLayout extends LinearLayout implements View.OnClickListener {

    public interface PayWaySelectListener {
        void onSelectPayWay(String payWay);
    }

    private final ImageView wechatIcon;
    private final ImageView alipayIcon;
    private PayWaySelectListener listener;

    public ThirdPaysLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates with attachToRoot true, so the rows become children of this layout and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_third_pays, this, true);
        wechatIcon = (ImageView) findViewById(R.id.iv_weixin_pay);
        alipayIcon = (ImageView) findViewById(R.id.iv_alipay);
        findViewById(R.id.ll_third_pay_wechat).setOnClickListener(this);
        findViewById(R.id.ll_third_pay_alipay).setOnClickListener(this);
    }

    public void setOnSelectPayWayListener(PayWaySelectListener listener) {
        this.listener = listener;
    }

    public void setPayWay(String payWay) {
        // Anything but exactly "alipay", null included, marks the "wxpay" row.
        boolean alipay = "alipay".equals(payWay);
        wechatIcon.setImageResource(alipay ? R.drawable.btn_pay_wechat_unselect : R.drawable.btn_pay_wechat);
        alipayIcon.setImageResource(alipay ? R.drawable.btn_pay_zhifubao : R.drawable.btn_pay_zhifubao_unselect);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows have this listener, so any id other than the alipay row means the
        // wxpay row.
        String payWay = v.getId() == R.id.ll_third_pay_alipay ? "alipay" : "wxpay";
        setPayWay(payWay);
        if (listener != null) {
            listener.onSelectPayWay(payWay);
        }
    }
}
