/*
 * Forwards a tap on a product row to the holder's addToCart, passing the product and position
 * captured when the listener was built, and brackets the call with the tracing engine's enter and
 * exit hooks so the click is recorded.
 */
package cn.jaldetor.nationwide.adapter;

import android.view.View;

import cn.jaldetor.home.bean.JaldeTorProduct;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ProductClickListener implements View.OnClickListener {
    final NationWideProductListAdapter.BaseProductViewHolder adapter;
    final JaldeTorProduct.ProductsEntity product;
    final int position;

    ProductClickListener(NationWideProductListAdapter.BaseProductViewHolder adapter, JaldeTorProduct.ProductsEntity product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        adapter.addToCart(product, position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
