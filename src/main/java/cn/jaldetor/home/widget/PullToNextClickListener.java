/*
 * Footer click listener that asks its list view to start a load. The list checks the footer state
 * itself, so a click loads only while the footer is in its ready-to-load state.
 */
package cn.jaldetor.home.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PullToNextClickListener implements View.OnClickListener {
    final PullToNextListView listView;

    PullToNextClickListener(PullToNextListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        listView.triggerLoadMore();
        NBSEventTraceEngine.onClickEventExit();
    }
}
