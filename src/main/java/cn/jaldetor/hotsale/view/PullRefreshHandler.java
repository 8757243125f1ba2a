/*
 * Pull-to-refresh handler for the list fragment: a pull is allowed only when the library's default
 * check says the content can be pulled down, and each started refresh reloads the fragment's data.
 */
package cn.jaldetor.hotsale.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class PullRefreshHandler implements PtrHandler {
    final HotSaleListFragment fragment;

    PullRefreshHandler(HotSaleListFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.loadData();
    }
}
