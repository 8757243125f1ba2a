/*
 * Click handler for the location layout that passes the click on to a location click listener, if
 * one was supplied.
 */
package cn.jaldetor.mine.address.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 定位布局监听器
 */

class LocationConfirmListener implements View.OnClickListener{

    final LocationLayout layout;
    /**
     * Captured once at construction, so a later change to the layout's listener does not reach
     * this handler.
     */
    final LocationLayout.OnLocationClickListener listener;

    LocationConfirmListener(LocationLayout layout, LocationLayout.OnLocationClickListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A null listener makes the click do nothing.
        if(listener != null){
            listener.onLocationClick();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
