/*
 * Opens the groupon detail screen for one row of the user's groupon list. MyGrouponListAdapter
 * creates one listener per bound item. A click passes that group's SKU, event id and internal id
 * to GrouponDetailActivity.start, using the adapter's activity.
 */
package cn.jaldetor.groupon.adapter;

import android.view.View;

import cn.jaldetor.groupon.bean.MyGrouponListBean;
import cn.jaldetor.groupon.view.GrouponDetailActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class GroupListClickListener implements View.OnClickListener {
    final MyGrouponListAdapter adapter;
    final MyGrouponListBean.GroupListBean group;

    GroupListClickListener(MyGrouponListAdapter adapter, MyGrouponListBean.GroupListBean group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // The trace-engine enter and exit calls bracket the handler so the click is recorded.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        GrouponDetailActivity.start(adapter.activity, group.getProduct_sku(), group.getEvent_internal_id(),
                group.getInternal_id(), false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
