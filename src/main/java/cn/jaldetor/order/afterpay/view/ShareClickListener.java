package cn.jaldetor.order.afterpay.view;

import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.manager.ShareDialog;
import cn.jaldetor.order.detail.bean.ShareInfo;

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
                ShareDialog.getInstance(activity.getApplicationContext()).share(3, 1, shareInfo);
            }

            break;
        case R.id.v_share_wechat:
            // Shares without waiting for the generated image URL.
            ShareInfo shareInfo2 = activity.model.getShareInfo();
            ShareDialog.getInstance(activity.getApplicationContext()).share(1, 2, shareInfo2);
            break;
        case R.id.v_share_wechat_moments:

            if (activity.checkShareReady()) {
                ShareInfo shareInfo3 = activity.model.getShareInfo();
                shareInfo3.origin_image_url = activity.model.getShareImageUrl();
                ShareDialog.getInstance(activity.getApplicationContext()).share(2, 1, shareInfo3);
            }

            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
