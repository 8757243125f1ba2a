/*
 * Opens the activity rules page on click. The click handler passes the bound GrouponDetailActivity
 * and the bound bean's rule link to JaldeTorH5Activity.start, with 活动规则 as the page title.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import cn.jaldetor.groupon.bean.MyGrouponDetailBean;
import cn.jaldetor.mine.view.JaldeTorH5Activity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ActivityRuleClickListener implements View.OnClickListener {

    final GrouponDetailActivity activity;
    final MyGrouponDetailBean bean;

    ActivityRuleClickListener(GrouponDetailActivity activity, MyGrouponDetailBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The link is read from the bean at click time, not when the listener is built.
        JaldeTorH5Activity.start(activity, "活动规则", bean.getRule_link());
        NBSEventTraceEngine.onClickEventExit();
    }

}
