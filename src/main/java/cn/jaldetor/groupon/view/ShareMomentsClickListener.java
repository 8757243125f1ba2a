/*
 * Moments share button. It shares the ShareInfo as a webpage through ShareDialog with argument 1,
 * removes the given layout from its parent group, and logs a moments share event. The info, group
 * and layout are fixed at construction, so one listener serves one share panel.
 */
package cn.jaldetor.groupon.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShareMomentsClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;
    final ShareInfo info;
    final ViewGroup group;
    final LinearLayout layout;

    ShareMomentsClickListener(GrouponDetailActivity activity, ShareInfo info, ViewGroup group, LinearLayout layout) {
        this.activity = activity;
        this.info = info;
        this.group = group;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Both the wx and friend URLs are passed along with the title, content and image.
        ShareDialog.shareWebpage(activity.context, 1, this.info.title, this.info.content,
                this.info.image_url, this.info.getWx_url(), this.info.getFriend_url());
        // The layout is removed as soon as shareWebpage returns, taking the panel off screen
        // before the event is logged.
        group.removeView(layout);
        AnalyticsEvents.trackGroupbuyShareMain(activity.context, "moments");
        NBSEventTraceEngine.onClickEventExit();
    }
}
