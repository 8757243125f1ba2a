/*
 * Converts the share invite JSON response into a VipInfo and passes it to ShareInvitePresenter's
 * callback. Errors and failures are left to the base handler, so the callback hears only of
 * success.
 */
package cn.jaldetor.vip.api;

import cn.jaldetor.modelsupport.event.EventVipResData;
import cn.jaldetor.network.JsonResponseHandler;

import com.alibaba.fastjson.JSONObject;

class ShareInviteHandler extends JsonResponseHandler {

    final ShareInvitePresenter presenter;

    ShareInviteHandler(ShareInvitePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void handleJsonResponse(JSONObject jsonObject) {
        EventVipResData.VipInfo info = JSONObject.parseObject(jsonObject.toString(),
                EventVipResData.VipInfo.class);
        presenter.callback.onShareInfoLoaded(info);
    }
}
