/*
 * Click handler that shares the ShareInfo captured at construction as a web page through
 * ShareDialog.shareWebpage, using the fragment's context at click time.
 */
package cn.jaldetor.vip.view;

import android.view.View;

import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * wechat朋友圈
 */
class WeChatMomentsShareClickListener implements View.OnClickListener {

    final VIPFragment fragment;
    final ShareInfo shareInfo;

    WeChatMomentsShareClickListener(final VIPFragment fragment, ShareInfo shareInfo) {
        this.fragment = fragment;
        this.shareInfo = shareInfo;
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The second argument is 1 here, while WeChatShareClickListener passes 0 with the same
        // other arguments; both WeChat URLs are passed.
        ShareDialog.shareWebpage(fragment.context, 1, shareInfo.title, shareInfo.content,
                shareInfo.image_url, shareInfo.getWx_url(), shareInfo.getFriend_url());
        NBSEventTraceEngine.onClickEventExit();
    }
}
