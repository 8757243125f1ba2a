/*
 * Dispatches clicks on the invite page by view id. Before branching, it reads the invite share
 * content from the activity's model and chooses the share image. The model's separately loaded
 * shareImageUrl wins; otherwise the share's own image_url is used. The rules entry only logs an
 * event, and the income entry logs and opens the income screen. The three share buttons log their
 * channel and then share, but only when share content exists.
 */
package cn.jaldetor.home.view;

import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;
import cn.jaldetor.support.share.WeiboShareHelper;
import cn.jaldetor.vip.view.VIPIncomeActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The invite page's controls: share the invite to WeChat friends, Moments or Weibo (with the ad
 * image when it has come), open the income list, and the rules entry.
 */
class InviteClickListener implements View.OnClickListener {

    final InviteFriendActivity activity;

    InviteClickListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Stays null until the invite info has loaded, so both share branches do nothing before
        // then.
        ShareInfo share = activity.model.inviteFriendsInfo == null ? null
                : activity.model.inviteFriendsInfo.getShare_invite_content();
        // For example, if shareImageUrl is set it beats share.image_url. With no share at all the
        // image is null as well.
        String image = share == null ? null
                : activity.model.shareImageUrl != null ? activity.model.shareImageUrl : share.image_url;
        switch (v.getId()) {
            case R.id.v_rules_detail:
                AnalyticsEvents.trackRewardRule(activity);
                break;
            case R.id.tv_to_income_detail:
                AnalyticsEvents.trackProfitList(activity);
                VIPIncomeActivity.start(activity);
                break;
            case R.id.v_share_wechat:
            case R.id.v_share_wechat_moments:
                if (share != null) {
                    // Scene 0 is the chat-friend button and 1 is Moments; the same value also
                    // picks the channel name that gets tracked.
                    int scene = v.getId() == R.id.v_share_wechat ? 0 : 1;
                    AnalyticsEvents.trackShareToFriend(activity, scene == 0 ? "wechat" : "moments");
                    ShareDialog.shareWebpage(activity, scene, share.title, share.content, image, share.wx_url, share.friend_url);
                }
                break;
            case R.id.v_share_sina:
                if (share != null) {
                    AnalyticsEvents.trackShareToFriend(activity, "weibo");
                    WeiboShareHelper.share(activity, new WeiboShareHelper.ShareBean(share.title, share.content, image, share.sina_url));
                }
                break;
            // Clicks on any other id fall through here, so only tracing runs for them.
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
