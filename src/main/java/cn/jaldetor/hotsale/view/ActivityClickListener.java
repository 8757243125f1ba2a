/*
 * Click handler bound to the detail activity that only reports each click to the tracing engine's
 * enter and exit hooks.
 */
package cn.jaldetor.hotsale.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ActivityClickListener implements View.OnClickListener {
    final HotSaleDetailActivity activity;

    ActivityClickListener(HotSaleDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
