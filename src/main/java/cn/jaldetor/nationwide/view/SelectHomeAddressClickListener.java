/*
 * Opens the home-address selection screen on each click, passing the fragment's activity and the
 * fragment itself, with the trace engine's enter call before and its exit call after.
 */
package cn.jaldetor.nationwide.view;

import android.view.View;

import cn.jaldetor.mine.address.view.SelectsHomeAddressActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SelectHomeAddressClickListener implements View.OnClickListener {

    final NationWideFragment fragment;

    SelectHomeAddressClickListener(NationWideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        SelectsHomeAddressActivity.startFromFragment(fragment.getActivity(), fragment);
        NBSEventTraceEngine.onClickEventExit();
    }
}
