package cn.jaldetor.manager;

import android.view.View;

import cn.jaldetor.modelsupport.event.EventVipResData;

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
            ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder().setContent(true, vipInfo.getShare_invite_content());
            ShareDialog.from(popupManager.activity).show(builder);
            NBSEventTraceEngine.onClickEventExit();
    }
}
