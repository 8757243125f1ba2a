/*
 * Click handler tied to one product and its list position. It asks the owning view holder to raise
 * that product's count and ignores the result of that request.
 */
package cn.jaldetor.home.adapter;

import android.view.View;

import cn.jaldetor.home.bean.JaldeTorProduct;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SelectClickListener implements View.OnClickListener {

    final ProductAdapter.BaseViewHolder listener;

    final JaldeTorProduct.ProductsEntity product;

    final int position;

    SelectClickListener(ProductAdapter.BaseViewHolder listener, JaldeTorProduct.ProductsEntity product, int position) {
        this.listener = listener;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Whatever increaseCount returns, the cart controls are left alone, unlike in the confirm
        // handler.
        listener.increaseCount(product, position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
