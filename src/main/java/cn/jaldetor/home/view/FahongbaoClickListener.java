/*
 * Passes a click straight to the home fragment's onFahongbaoClick, traced by the enter and exit
 * calls.
 */
package cn.jaldetor.home.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 发红包 entry of the home tab.
 */
class FahongbaoClickListener implements View.OnClickListener {

    /**
     * The listener holds no state of its own; all behaviour lives in this fragment.
     */
    final HomeFragment fragment;

    FahongbaoClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.onFahongbaoClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
