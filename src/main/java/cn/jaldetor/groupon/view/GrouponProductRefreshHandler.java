/*
 * Pull-to-refresh handler for the product fragment. A pull is allowed only when the library's
 * default check permits it, and starting a refresh asks the fragment's presenter to load products
 * again.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class GrouponProductRefreshHandler implements PtrHandler {
    final GrouponProductFragment fragment;

    GrouponProductRefreshHandler(GrouponProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        boolean can = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        return can;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Nothing here ends the refresh, so the frame must be completed elsewhere once loading is
        // done.
        fragment.presenter.loadProducts();
    }
}
