/*
 * Pull-to-refresh handler for the income screen. A pull is allowed only when the content can be
 * pulled down. Starting a refresh sets the activity's page index back to zero before it asks the
 * activity to load income data again.
 */
package cn.jaldetor.vip.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class IncomeRefreshHandler extends PtrDefaultHandler {

    final VIPIncomeActivity activity;

    IncomeRefreshHandler(VIPIncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
            View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout view) {
        activity.pageIndex = 0;
        activity.loadIncomeData();
    }
}
