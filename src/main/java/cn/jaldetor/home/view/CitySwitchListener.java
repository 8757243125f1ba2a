/*
 * Opens the supported-city screen from the home fragment when clicked. Its body matches
 * CitySwitchConfirmListener's, so a change to one dialog's button usually belongs in both.
 */
package cn.jaldetor.home.view;

import android.view.View;

import cn.jaldetor.mine.address.view.SupportCityActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * "切换城市" of the locate-failed dialog: opens the supported-city screen for a result (17).
 */
class CitySwitchListener implements View.OnClickListener {

    final HomeFragment fragment;

    CitySwitchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The empty string is the third argument here, the same as in the confirm dialog's
        // listener.
        SupportCityActivity.startFromFragment(fragment.getActivity(), fragment, "");
        NBSEventTraceEngine.onClickEventExit();
    }
}
