/*
 * Starts a share invite request with no parameters, whose response reaches ShareInviteCallback
 * through ShareInviteHandler; the callback has only a success method.
 */
package cn.jaldetor.vip.api;

import cn.jaldetor.modelsupport.event.EventVipResData;
import cn.jaldetor.network.HttpClient;

public class ShareInvitePresenter {

    private String tag = getClass().getSimpleName();
    ShareInviteCallback callback;

    public ShareInvitePresenter(ShareInviteCallback callback) {
        this.callback = callback;
    }

    public void loadShareInfo() {
        HttpClient.request(tag, "https://vip-api.example/web20/user/shareInvite.do", null, new ShareInviteHandler(this));
    }

    public interface ShareInviteCallback {
        void onShareInfoLoaded(EventVipResData.VipInfo info);
    }
}
