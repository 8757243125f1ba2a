/*
 * Handles taps on the subscribe button. The product is read back from the view tag set by
 * showSubscribeButton and passed with the view to the presenter's arrival-reminder call. That call
 * is bracketed by trace-engine enter and exit calls.
 */
package cn.jaldetor.home.adapter;

import android.view.View;
import android.widget.TextView;

import cn.jaldetor.home.bean.JaldeTorProduct;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SubscribeClickListener implements View.OnClickListener {
    final ProductAdapter owner;

    SubscribeClickListener(ProductAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.presenter.subscribeArrivalRemind((TextView) v, (JaldeTorProduct.ProductsEntity) v.getTag());
        NBSEventTraceEngine.onClickEventExit();
    }
}
