/*
 * Handles taps on a sold-out product's subscribe button by passing the button and the product
 * stored in its tag to the presenter, inside trace engine enter and exit calls.
 */
package cn.jaldetor.nationwide.adapter;

import android.view.View;
import android.widget.TextView;

import cn.jaldetor.home.bean.JaldeTorProduct;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SubscribeClickListener implements View.OnClickListener {
    final NationWideProductListAdapter adapter;

    SubscribeClickListener(NationWideProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        adapter.presenter.subscribeArrivalRemind((TextView) v, (JaldeTorProduct.ProductsEntity) v.getTag());
        NBSEventTraceEngine.onClickEventExit();
    }
}
