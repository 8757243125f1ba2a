/*
 * Click handler that wraps the ShareInfo captured at construction in a WeiboShareHelper.ShareBean
 * and shares it through WeiboShareHelper with the fragment's context at click time.
 */
package cn.jaldetor.vip.view;

import android.view.View;

import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.share.WeiboShareHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 微博
 */
class WeiboShareClickListener implements View.OnClickListener {

    final VIPFragment fragment;
    final ShareInfo shareInfo;

    WeiboShareClickListener(final VIPFragment fragment, ShareInfo shareInfo) {
        this.fragment = fragment;
        this.shareInfo = shareInfo;
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the title, content, image URL and sina_url go into the bean; the WeChat URLs in the
        // same ShareInfo are not used here.
        WeiboShareHelper.ShareBean shareBean = new WeiboShareHelper.ShareBean(
                shareInfo.title,
                shareInfo.content,
                shareInfo.image_url,
                shareInfo.sina_url
        );
        WeiboShareHelper.share(fragment.context, shareBean);
        NBSEventTraceEngine.onClickEventExit();
    }
}
