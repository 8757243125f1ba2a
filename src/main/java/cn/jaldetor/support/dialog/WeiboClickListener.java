/*
 * On tap, shares the dialog's title, description, image URL and Weibo URL through WeiboShareHelper
 * with the tapped view's context. It then reports onShareTo(2) to the share listener if one is
 * set, and closes the dialog. Unlike the WeChat listeners, it notifies before dismissing.
 */
package cn.jaldetor.support.dialog;

import android.view.View;

import cn.jaldetor.support.share.WeiboShareHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WeiboClickListener implements View.OnClickListener {


    final ShareDialog dialog;


    WeiboClickListener(ShareDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        WeiboShareHelper.ShareBean shareBean = new WeiboShareHelper.ShareBean(dialog.shareTitle,dialog.shareDescription,dialog.shareImageUrl,dialog.weiboUrl);
        WeiboShareHelper.share(v.getContext(),shareBean);
        if (dialog.shareListener!=null) dialog.shareListener.onShareTo(2);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
