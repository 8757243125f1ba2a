/*
 * Handles pull-to-refresh for the cart list. A pull starts only when the library's default check
 * finds the content can be pulled down. Starting a refresh submits the cart through the fragment's
 * presenter, then calls refreshComplete as soon as submitCart returns, so closing the header waits
 * on no later callback.
 */
package cn.jaldetor.shoppingcart.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class PtrRefreshHandler implements PtrHandler {

    final ShoppingCartFragment fragment;

    PtrRefreshHandler(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.presenter.submitCart();
        fragment.ptrFrame.refreshComplete();
    }
}
