/*
 * Starts the payment screen for one order when its pay-now button in the order list is tapped. The
 * order id comes from the bound order, and the call runs inside NBSEventTraceEngine tracing.
 */
package cn.jaldetor.order.myorder.adapter;

import android.view.View;

import cn.jaldetor.order.myorder.bean.MyOrder;
import cn.jaldetor.order.pay.view.OrderPayActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PayClickListener implements View.OnClickListener {
    final MyOrderAdapter adapter;
    final MyOrder order;

    PayClickListener(MyOrderAdapter adapter, MyOrder order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The adapter's activity is the context, so it is the screen the payment activity opens
        // from.
        OrderPayActivity.start(adapter.activity, order.id, 1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
