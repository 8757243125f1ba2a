/*
 * Click listener that runs the layout's login callback only when one is set and otherwise does
 * nothing; the trace engine's enter and exit calls bracket the handler.
 */
package cn.jaldetor.home.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MultiStateOptionClickListener implements View.OnClickListener {
    final MultiStateLayout layout;

    MultiStateOptionClickListener(MultiStateLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (layout.loginListener != null) {
            layout.loginListener.onLogin();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
