/*
 * Handles taps on the three share views of RedPackageActivity by view id. The sina and moments
 * views wait for checkShareReady, then put the poster URL into the model's ShareInfo as
 * origin_image_url and share that image. The wechat view skips the check and shares image_url when
 * share info is present.
 */
package cn.jaldetor.order.afterpay.view;

import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;
import cn.jaldetor.support.share.WeiboShareHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShareClickListener implements View.OnClickListener {

    final RedPackageActivity activity;

    ShareClickListener(RedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket every branch, including taps on other ids.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.v_share_sina:
            if (activity.checkShareReady()) {
                ShareInfo shareInfo = activity.model.getShareInfo();
                // This writes into the object the model holds, so the poster URL stays set for
                // later shares.
                shareInfo.origin_image_url = activity.model.getShareImageUrl();
                WeiboShareHelper.share(activity, new WeiboShareHelper.ShareBean(shareInfo.title, shareInfo.content,
                        shareInfo.origin_image_url, shareInfo.sina_url));
            }

            break;
        case R.id.v_share_wechat:
            ShareInfo wechatShare = activity.model.getShareInfo();
            if (wechatShare != null) {
                // Passes 0 here and 1 for the moments view as the second argument.
                ShareDialog.shareWebpage(activity, 0, wechatShare.title, wechatShare.content, wechatShare.image_url,
                        wechatShare.wx_url, wechatShare.friend_url);
            }
            break;
        case R.id.v_share_wechat_moments:

            if (activity.checkShareReady()) {
                ShareInfo momentsShare = activity.model.getShareInfo();
                momentsShare.origin_image_url = activity.model.getShareImageUrl();
                ShareDialog.shareWebpage(activity, 1, momentsShare.title, momentsShare.content, momentsShare.origin_image_url,
                        momentsShare.wx_url, momentsShare.friend_url);
            }

            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
