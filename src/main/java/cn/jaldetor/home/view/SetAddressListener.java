/*
 * Opens the home-address selection screen from the home fragment, passing both its activity and
 * the fragment, inside the tracing enter and exit calls.
 */
package cn.jaldetor.home.view;

import android.view.View;

import cn.jaldetor.mine.address.view.SelectsHomeAddressActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * "设置地址" of the locate-failed dialog: opens the home-address screen for a result.
 */
class SetAddressListener implements View.OnClickListener {

    final HomeFragment fragment;

    SetAddressListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Unlike the city listeners, no extra string argument is passed here.
        SelectsHomeAddressActivity.startFromFragment(fragment.getActivity(), fragment);
        NBSEventTraceEngine.onClickEventExit();
    }
}
