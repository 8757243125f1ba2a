/*
 * Handles the confirm button of the home plugin dialog shown to signed-in users. It opens
 * MainActivity on the index tab, using the activity held by the callback's presenter, with
 * click-trace hooks around the call.
 */
package cn.jaldetor.login.popup;

import android.view.View;

import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HomeClickListener implements View.OnClickListener{
  final HomePluginCallback callback;
  HomeClickListener(HomePluginCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    MainActivity.startWithRefresh(callback.presenter.activity, BottomTabEnum.INDEX.getIndex(), false);
    NBSEventTraceEngine.onClickEventExit();
  }
}
