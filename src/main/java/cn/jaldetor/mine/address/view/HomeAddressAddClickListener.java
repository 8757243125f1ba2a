/*
 * Click handler that opens the user address screen to add a new address and records an add-address
 * event.
 */
package cn.jaldetor.mine.address.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 主页地址添加监听器
 */
class HomeAddressAddClickListener implements View.OnClickListener{

    final SelectsHomeAddressActivity activity;

    HomeAddressAddClickListener(SelectsHomeAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Starts the screen with false and no address, before the analytics event is sent.
        UserAddressActivity.start(activity, false, null);
        AnalyticsEvents.trackAddNewAddress(activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
