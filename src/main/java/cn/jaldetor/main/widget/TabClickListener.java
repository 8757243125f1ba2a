/*
 * Handles a click on one bottom tab. It highlights the tab through setCurrentTab before notifying
 * the layout's listener, so the listener runs with the new selection already drawn; the trace
 * engine calls bracket the whole handling.
 */
package cn.jaldetor.main.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TabClickListener implements View.OnClickListener {

    final JaldeTorBottomTabLayout layout;
    final int index;

    TabClickListener(JaldeTorBottomTabLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.layout.setCurrentTab(this.index);
        if (this.layout.tabSelectListener != null) {
            this.layout.tabSelectListener.onTabSelected(this.index);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
