/*
 * Opens the supported-city screen from the held fragment on each click, between the trace engine's
 * enter and exit calls.
 */
package cn.jaldetor.nationwide.view;

import android.view.View;

import cn.jaldetor.mine.address.view.SupportCityActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CityPickClickListener implements View.OnClickListener {

    final NationWideFragment fragment;

    CityPickClickListener(NationWideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The fragment's activity and the fragment itself are passed together, with an empty
        // string as the last argument.
        SupportCityActivity.startFromFragment(fragment.getActivity(), fragment, "");
        NBSEventTraceEngine.onClickEventExit();
    }
}
