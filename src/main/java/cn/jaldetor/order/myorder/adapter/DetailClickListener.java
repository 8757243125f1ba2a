/*
 * Opens the detail screen for one order from the order list, then records an order-list view event
 * with the order's status and type. Both steps run inside NBSEventTraceEngine click tracing, and
 * the adapter's activity serves as context.
 */
package cn.jaldetor.order.myorder.adapter;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.order.myorder.bean.MyOrder;
import cn.jaldetor.order.myorder.view.MyOrderActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DetailClickListener implements View.OnClickListener {
    final MyOrderAdapter adapter;
    final MyOrder order;

    DetailClickListener(MyOrderAdapter adapter, MyOrder order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MyOrderActivity.openOrderDetail(adapter.activity, order.id);
        // order_type is passed through String.valueOf because the tracking call takes the type as
        // a string.
        AnalyticsEvents.trackViewOrderList(adapter.activity, order.status, String.valueOf(order.order_type));
        NBSEventTraceEngine.onClickEventExit();
    }
}
