package cn.jaldetor.order.afterpay.view;

import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;
import cn.jaldetor.support.share.WeiboShareHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Routes the three share buttons. Sina and Moments wait for the generated image; WeChat does not.
 */
class ShareClickListener implements View.OnClickListener {

    final RedPackageActivity activity;

    ShareClickListener(RedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the whole click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.v_share_sina:
            if (activity.checkShareReady()) {
                ShareInfo shareInfo = activity.model.getShareInfo();
                // Writes the image URL into the model's ShareInfo object itself, so the URL stays
                // on it for later shares.
                shareInfo.origin_image_url = activity.model.getShareImageUrl();
                WeiboShareHelper.share(activity, new WeiboShareHelper.ShareBean(shareInfo.title, shareInfo.content,
                        shareInfo.origin_image_url, shareInfo.sina_url));
            }

            break;
        case R.id.v_share_wechat:
            // Shares without waiting for the generated image URL.
            ShareInfo shareInfo2 = activity.model.getShareInfo();
            if (shareInfo2 != null) {
                ShareDialog.shareWebpage(activity, 0, shareInfo2.title, shareInfo2.content, shareInfo2.image_url,
                        shareInfo2.wx_url, shareInfo2.friend_url);
            }
            break;
        case R.id.v_share_wechat_moments:

            if (activity.checkShareReady()) {
                ShareInfo shareInfo3 = activity.model.getShareInfo();
                shareInfo3.origin_image_url = activity.model.getShareImageUrl();
                ShareDialog.shareWebpage(activity, 1, shareInfo3.title, shareInfo3.content, shareInfo3.origin_image_url,
                        shareInfo3.wx_url, shareInfo3.friend_url);
            }

            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
