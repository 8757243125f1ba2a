package cn.jaldetor.home.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** The home channel page's pull-down: reloads the channel; the page closes the header on the reply. */
class ProductRefreshHandler implements PtrHandler {

    final ProductFragment productFragment;

    ProductRefreshHandler(ProductFragment productFragment) {
        this.productFragment = productFragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        productFragment.presenter.loadProducts();
    }
}
