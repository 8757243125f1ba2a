/*
 * Pull-to-refresh handler for the balance screen; a pull is allowed only when the content can't
 * scroll further down.
 */
package cn.jaldetor.payment.recharge.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class BalancePtrHandler implements PtrHandler{

  final MyBalanceActivity activity;

  BalancePtrHandler(MyBalanceActivity activity) {
    this.activity = activity;
  }

  @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    boolean canDo = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    return canDo;
  }

  @Override public void onRefreshBegin(PtrFrameLayout frame) {
    // Each refresh reloads the balance through the activity's presenter.
    activity.presenter.loadBalance();
  }
}
