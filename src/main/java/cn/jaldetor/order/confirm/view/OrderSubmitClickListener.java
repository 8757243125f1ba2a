/*
 * Handles a click by asking the owning activity to show its product list. The call sits between
 * the trace engine's click enter and exit hooks, which must stay paired.
 */
package cn.jaldetor.order.confirm.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OrderSubmitClickListener implements View.OnClickListener {

    final OrderConfirmActivity activity;

    OrderSubmitClickListener(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    @Override
    public void onClick(View button) {
        NBSEventTraceEngine.onClickEventEnter(button, this);
        activity.showProductList();
        NBSEventTraceEngine.onClickEventExit();
    }
}
