/*
 * Click handler tied to one product and its list position. It asks the owning view holder to raise
 * that product's count, and shows the cart controls only when that request reports success.
 */
package cn.jaldetor.home.adapter;

import android.view.View;

import cn.jaldetor.home.bean.JaldeTorProduct;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ConfirmClickListener implements View.OnClickListener {

    final ProductAdapter.BaseViewHolder listener;

    final JaldeTorProduct.ProductsEntity product;

    final int position;

    ConfirmClickListener(ProductAdapter.BaseViewHolder listener, JaldeTorProduct.ProductsEntity product, int position) {
        this.listener = listener;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A false result from increaseCount leaves the cart controls as they were.
        if (listener.increaseCount(product, position)) {
            listener.showCartControls();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
