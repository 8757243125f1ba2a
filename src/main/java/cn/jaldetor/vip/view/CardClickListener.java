/*
 * Click handler for the amount text: it passes the adapter's currently selected store to the
 * adapter's selection listener, between the trace enter and exit calls.
 */
package cn.jaldetor.vip.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CardClickListener implements View.OnClickListener {

    final StoreCardAdapter picker;

    CardClickListener(StoreCardAdapter picker) {
        this.picker = picker;
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // No listener means nothing is reported; when no card is selected yet, getSelectedStore
        // returns null and that null is passed on.
        if (picker.storeSelectListener != null) {
            picker.storeSelectListener.onStoreSelected(picker.getSelectedStore());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
