/*
 * Handles a tap on a product's buy button: the row holder tries to add one unit to the cart and,
 * only when that succeeds, swaps the buy button for the add/sub stepper.
 */
package cn.jaldetor.nationwide.adapter;

import android.view.View;

import cn.jaldetor.home.bean.JaldeTorProduct;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AddToCartClickListener implements View.OnClickListener {
    final JaldeTorProduct.ProductsEntity product;
    final NationWideProductListAdapter.BaseProductViewHolder holder;
    final int position;

    AddToCartClickListener(NationWideProductListAdapter.BaseProductViewHolder holder, JaldeTorProduct.ProductsEntity product, int position) {
        this.product = product;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The work is bracketed by trace engine enter and exit calls for this click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(holder.addToCart(product, position)) {
            holder.showStepper();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
