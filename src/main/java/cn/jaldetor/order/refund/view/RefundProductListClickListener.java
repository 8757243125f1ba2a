/*
 * Handles a click by finishing RefundProductListActivity with its result, inside click tracing
 * calls.
 */
package cn.jaldetor.order.refund.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RefundProductListClickListener implements View.OnClickListener {
    final RefundProductListActivity activity;

    RefundProductListClickListener(RefundProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the action, so the exit must still run after
        // finishWithResult.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finishWithResult();
        NBSEventTraceEngine.onClickEventExit();
    }
}
