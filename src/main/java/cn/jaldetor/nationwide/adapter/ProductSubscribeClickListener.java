/*
 * Forwards a tap to the holder's removeFromCart with the product and position captured at
 * construction, so the action applies to the item bound when the listener was made; the tracing
 * engine's enter and exit hooks wrap the call.
 */
package cn.jaldetor.nationwide.adapter;

import android.view.View;

import cn.jaldetor.home.bean.JaldeTorProduct;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ProductSubscribeClickListener implements View.OnClickListener {
    final NationWideProductListAdapter.BaseProductViewHolder adapter;
    final JaldeTorProduct.ProductsEntity product;
    final int position;

    ProductSubscribeClickListener(NationWideProductListAdapter.BaseProductViewHolder adapter, JaldeTorProduct.ProductsEntity product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        adapter.removeFromCart(product, position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
