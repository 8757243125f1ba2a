/*
 * Click handler tied to one product and its list position. It asks the owning view holder to lower
 * that product's count, and the tracing engine calls bracket the request.
 */
package cn.jaldetor.home.adapter;

import android.view.View;

import cn.jaldetor.home.bean.JaldeTorProduct;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RemoveClickListener implements View.OnClickListener {

    final ProductAdapter.BaseViewHolder listener;

    final JaldeTorProduct.ProductsEntity product;

    final int position;

    RemoveClickListener(ProductAdapter.BaseViewHolder listener, JaldeTorProduct.ProductsEntity product, int position) {
        this.listener = listener;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // No result is checked, and the cart controls are not touched here.
        listener.decreaseCount(product, position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
