/*
 * Click listener that calls ensureProgressDialog on the layout's addListener only when it is set
 * and otherwise does nothing; the trace engine's enter and exit calls bracket the handler.
 */
package cn.jaldetor.home.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MultiStateRetryClickListener implements View.OnClickListener {
    final MultiStateLayout layout;

    MultiStateRetryClickListener(MultiStateLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (layout.addListener != null) {
            layout.addListener.ensureProgressDialog();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
