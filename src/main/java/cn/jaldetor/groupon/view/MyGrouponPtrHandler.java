/*
 * Connects the pull-to-refresh frame to MyGrouponFragment. A pull is allowed only when the
 * library's default check says the content can be pulled down. Starting a refresh asks the
 * fragment's current presenter for page 0.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class MyGrouponPtrHandler implements PtrHandler {

    final MyGrouponFragment fragment;

    MyGrouponPtrHandler(MyGrouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        fragment.presenter.loadPage(0);
    }

}
