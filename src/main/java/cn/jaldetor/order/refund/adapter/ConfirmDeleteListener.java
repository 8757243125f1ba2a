/*
 * Handles the confirm button of the delete-image dialog opened by
 * PhotoAdapter.DeleteClickListener. It removes the image at the tapped position from the
 * presenter's list, then lets the presenter adjustAddButton for the shorter list. It then redraws
 * the grid through notifyDataSetChanged and records the "ok" analytics event.
 */
package cn.jaldetor.order.refund.adapter;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ConfirmDeleteListener implements View.OnClickListener {
    final PhotoAdapter.DeleteClickListener deleteListener;
    ConfirmDeleteListener(PhotoAdapter.DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The position was captured when getView bound that tile. Removing it shifts every later
        // image down by one, and the redraw binds fresh listeners with the new positions.
        deleteListener.adapter.presenter.getImages().remove(deleteListener.position);
        deleteListener.adapter.presenter.adjustAddButton(deleteListener.adapter.presenter.getImages());
        deleteListener.adapter.notifyDataSetChanged();
        AnalyticsEvents.trackConfirmDeleteImage(deleteListener.adapter.context,"ok");
        NBSEventTraceEngine.onClickEventExit();

    }
}
