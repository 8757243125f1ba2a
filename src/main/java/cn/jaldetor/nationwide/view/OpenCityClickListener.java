/*
 * Opens the supported-city screen from the held fragment on each click, making the same call as
 * CityPickClickListener, between the trace engine's enter and exit calls.
 */
package cn.jaldetor.nationwide.view;

import android.view.View;

import cn.jaldetor.mine.address.view.SupportCityActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OpenCityClickListener implements View.OnClickListener {

    final NationWideFragment fragment;

    OpenCityClickListener(NationWideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The fragment's activity and the fragment are passed, with an empty string last.
        SupportCityActivity.startFromFragment(fragment.getActivity(), fragment, "");
        NBSEventTraceEngine.onClickEventExit();
    }
}
