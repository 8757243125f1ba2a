/*
 * On click, opens a ShareDialog filled from the VIP info's invite share content.
 * NBSEventTraceEngine enter and exit calls wrap the handler. There is no constructor, so
 * popupManager and vipInfo must be assigned before the first click. onClick dereferences both, and
 * the share content too.
 */
package cn.jaldetor.manager;

import android.view.View;

import cn.jaldetor.modelsupport.event.EventVipResData;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 分享点击事件
 */

class ShareInviteClickListener implements View.OnClickListener {
    PopupManager popupManager;
    EventVipResData.VipInfo vipInfo;

    @Override
    public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            ShareInfo share = vipInfo.getShare_invite_content();
            ShareDialog dialog = new ShareDialog(popupManager.activity, true);
            dialog.setShareData(share.title, share.content, share.image_url, share.wx_url, share.friend_url, share.sina_url);
            dialog.show();
            NBSEventTraceEngine.onClickEventExit();
    }
}
