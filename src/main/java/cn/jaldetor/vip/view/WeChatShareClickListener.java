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
 * wechat 好友
 */
class WeChatShareClickListener implements View.OnClickListener {

    final VIPFragment fragment;
    final ShareInfo shareInfo;

    WeChatShareClickListener(final VIPFragment fragment, ShareInfo shareInfo) {
        this.fragment = fragment;
        this.shareInfo = shareInfo;
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // This listener passes 0 where the moments listener passes 1; both the wx and friend URLs
        // are handed over in each case.
        ShareDialog.shareWebpage(fragment.context, 0, shareInfo.title, shareInfo.content,
                shareInfo.image_url, shareInfo.getWx_url(), shareInfo.getFriend_url());
        NBSEventTraceEngine.onClickEventExit();
    }
}
