/*
 * Click handler for the history address list. It passes the whole list, the count 3 and the
 * clicked position twice to the layout's addItems, hides the layout's more view, and records a
 * click event.
 */
package cn.jaldetor.mine.address.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

class HistoryAddressDeleteListener implements View.OnClickListener{
    final HistoryAddressesLayout layout;
    final List addresses;
    final int position;

    HistoryAddressDeleteListener(HistoryAddressesLayout layout, List addresses, int position) {
        this.layout = layout;
        this.addresses = addresses;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket the handler's body, so every step runs between
        // them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        layout.addItems(addresses,3,position,position);
        // The more view stays gone after this click, so the same expansion cannot be triggered
        // again from it.
        layout.moreView.setVisibility(View.GONE);
        AnalyticsEvents.trackClickMoreAddress(layout.getContext());
        NBSEventTraceEngine.onClickEventExit();
    }
}
