/*
 * Handles the cancel button of the delete-image confirmation opened by
 * PhotoAdapter.DeleteClickListener. It only records the confirm-delete analytics event with "no"
 * and leaves the image list and the grid untouched.
 */
package cn.jaldetor.order.refund.adapter;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CancelDeleteListener implements View.OnClickListener {
    final PhotoAdapter.DeleteClickListener deleteListener;
    CancelDeleteListener(PhotoAdapter.DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        AnalyticsEvents.trackConfirmDeleteImage(deleteListener.adapter.context,"no");
        NBSEventTraceEngine.onClickEventExit();

    }
}
