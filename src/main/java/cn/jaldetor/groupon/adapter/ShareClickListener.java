/*
 * Handles the invite button on running groups. On click it reads the ShareInfo that bindItem
 * stored in the button's tag and asks MyGrouponListAdapter to show the share dialog.
 */
package cn.jaldetor.groupon.adapter;

import android.view.View;

import cn.jaldetor.order.detail.bean.ShareInfo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShareClickListener implements View.OnClickListener {
    final MyGrouponListAdapter adapter;

    ShareClickListener(MyGrouponListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ShareInfo shareInfo = (ShareInfo) v.getTag();
        adapter.showShareDialog(shareInfo);
        NBSEventTraceEngine.onClickEventExit();
    }
}
