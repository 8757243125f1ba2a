/*
 * Opens the supported-city screen when this button is clicked. It passes the home fragment's
 * activity, the fragment itself and an empty string. The tracing engine's enter and exit calls
 * wrap the navigation.
 */
package cn.jaldetor.home.view;

import android.view.View;

import cn.jaldetor.mine.address.view.SupportCityActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * "切换城市" of the city-change dialog: the same screen as CitySwitchListener.
 */
class CitySwitchConfirmListener implements View.OnClickListener {

    final HomeFragment fragment;

    CitySwitchConfirmListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Keep any new work between this enter call and the matching exit call so the traced click
        // covers it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        SupportCityActivity.startFromFragment(fragment.getActivity(), fragment, "");
        NBSEventTraceEngine.onClickEventExit();
    }
}
