/*
 * Click handler that asks the owning activity to select address type 1.
 */
package cn.jaldetor.mine.address.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 主页地址类型点击监听器
 */

class HomeAddressTypeClickListener implements View.OnClickListener{

    final SelectsHomeAddressActivity activity;

    HomeAddressTypeClickListener(SelectsHomeAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Runs between the tracing enter and exit calls, so the type change is recorded as part of
        // this click.
        activity.selectAddressType(1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
