/*
 * Serves as both the state layout's custom-view listener and the button's click listener. When the
 * guide view appears, it binds the nationwide button to itself. A click then starts MainActivity
 * on the nationwide tab.
 */
package cn.jaldetor.home.view;

import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 首页引导 (no channels in this city): its button opens the nationwide tab.
 */
class GuideViewListener implements MultiStateLayout.OnCustomViewShowListener, View.OnClickListener {

    final HomeFragment fragment;

    GuideViewListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCustomViewShow(View view) {
        // Runs each time the custom view is shown, so the button is rebound to this same instance
        // rather than a new listener.
        view.findViewById(R.id.tv_home_guide_nation_wide).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The tab is chosen by BottomTabEnum's index rather than a literal, and false is passed as
        // the refresh argument.
        MainActivity.startWithRefresh(fragment.getActivity(), BottomTabEnum.NATION_WIDE.getIndex(), false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
