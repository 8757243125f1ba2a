/*
 * Shares a groupon as a web page on click. It passes the title, text, image and both share links
 * from the ShareInfo to ShareDialog.shareWebpage, using the detail activity's context. It then
 * removes the given layout from its group and records a share event tagged "wechat".
 */
package cn.jaldetor.groupon.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShareClickListener implements View.OnClickListener {

    final GrouponDetailActivity activity;
    final ShareInfo info;
    final ViewGroup group;
    final LinearLayout layout;

    ShareClickListener(GrouponDetailActivity activity, ShareInfo info,
                              ViewGroup group, LinearLayout layout) {
        this.activity = activity;
        this.info = info;
        this.group=group;
        this.layout=layout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ShareDialog.shareWebpage(activity.context, 0,
                info.title, info.content, info.image_url, info.getWx_url(), info.getFriend_url());
        // The layout is removed right after the share call, so the prompt closes whatever the
        // outcome of the share.
        group.removeView(layout);
        AnalyticsEvents.trackGroupbuyShareMain(activity.context,"wechat");
        NBSEventTraceEngine.onClickEventExit();
    }

}
