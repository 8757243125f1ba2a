/*
 * On click, goes to the INDEX bottom tab. If the popup's activity is a MainActivity, it only
 * selects that tab. Otherwise it calls MainActivity.startWithRefresh with the INDEX index and
 * true. NBSEventTraceEngine enter and exit calls wrap the handler.
 */
package cn.jaldetor.manager;

import android.view.View;

import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class IndexTabClickListener implements View.OnClickListener {

    final PopupManager popupManager;

    IndexTabClickListener(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (popupManager.activity instanceof MainActivity) {
            ((MainActivity) popupManager.activity).selectTab(BottomTabEnum.INDEX.getIndex());
        } else {
            MainActivity.startWithRefresh(popupManager.activity, BottomTabEnum.INDEX.getIndex(), true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
