/*
 * Weibo share button. It packs the ShareInfo's title, content, image URL and sina_url into a
 * WeiboShareHelper.ShareBean, shares it, removes the share layout from its parent and logs a
 * sinaweibo event.
 */
package cn.jaldetor.groupon.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.share.WeiboShareHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShareWeiboClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;
    final ShareInfo info;
    final ViewGroup group;
    final LinearLayout layout;

    ShareWeiboClickListener(GrouponDetailActivity activity, ShareInfo info, ViewGroup group, LinearLayout layout) {
        this.activity = activity;
        this.info = info;
        this.group = group;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only sina_url is used here, while the moments share passes the wx and friend URLs.
        WeiboShareHelper.ShareBean bean = new WeiboShareHelper.ShareBean(
                this.info.title,
                this.info.content,
                this.info.image_url,
                this.info.sina_url);
        WeiboShareHelper.share(activity.context, bean);
        // The removal happens once share returns, so the panel closes before the analytics call
        // runs.
        group.removeView(layout);
        AnalyticsEvents.trackGroupbuyShareMain(activity.context, "sinaweibo");
        NBSEventTraceEngine.onClickEventExit();
    }
}
