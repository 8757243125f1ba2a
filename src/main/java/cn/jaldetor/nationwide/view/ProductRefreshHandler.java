/*
 * Pull-to-refresh handler for the product fragment: the library's default check decides whether a
 * pull may start, and a started refresh asks the fragment's presenter to load products.
 */
package cn.jaldetor.nationwide.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class ProductRefreshHandler implements PtrHandler {

    final NationWideProductFragment productFragment;

    ProductRefreshHandler(NationWideProductFragment productFragment) {
        this.productFragment = productFragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Defers entirely to the library's default check on whether the content view can be pulled
        // down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        productFragment.presenter.loadProducts();
    }
}
