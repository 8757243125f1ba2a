/*
 * Click listener for the add-photo tile that PhotoAdapter binds. A tap asks the adapter's
 * ImageListContract presenter to refreshView, wrapped in the click-tracing enter and exit calls.
 */
package cn.jaldetor.order.refund.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AddPhotoClickListener implements View.OnClickListener {
    final PhotoAdapter adapter;
    AddPhotoClickListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        adapter.presenter.refreshView();
        NBSEventTraceEngine.onClickEventExit();
    }
}
