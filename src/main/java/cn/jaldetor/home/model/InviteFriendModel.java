/*
 * Requests invite-friend page data and a share image URL by posting request events. Response
 * events from the bus are matched back to those requests by request type and action id.
 * registerEventBus must be called before a reply arrives, or onHandleEvent never runs. The page
 * reply is stored and announced to the view, while the image reply only sets shareImageUrl.
 */
package cn.jaldetor.home.model;

import cn.jaldetor.home.view.InviteFriendView;
import cn.jaldetor.modelsupport.event.EventSocialReqData;
import cn.jaldetor.modelsupport.event.EventSocialResData;
import cn.jaldetor.modelsupport.event.base.BaseReqEvent;
import cn.jaldetor.modelsupport.event.bean.SocialBeans;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class InviteFriendModel {
    InviteFriendView view;

    public SocialBeans.InviteFriendsInfo inviteFriendsInfo;
    public String shareImageUrl;

    /**
     * Action ids of the latest page and image requests. A newer request overwrites its id, so
     * replies to earlier requests are ignored.
     */
    long pageActionId;
    long imageActionId;

    public InviteFriendModel(InviteFriendView view) {
        this.view = view;
    }

    public void registerEventBus() {
        // The isRegistered checks make repeated register or unregister calls do nothing extra.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void requestPageData() {
        AppLogger.logInfo("InviteFriendModel", "getPageData....");
        EventSocialReqData socialReqData = new EventSocialReqData();
        // Type 1 marks a page-data request; onHandleEvent checks for the same value.
        socialReqData.setReqDetailType(1);

        pageActionId = socialReqData.getActionId();
        socialReqData.post();
    }

    public void requestAdImageUrl(String originImageUrl) {
        AppLogger.logInfo("InviteFriendModel", "getAdImageURL....");
        EventSocialReqData socialReqData = new EventSocialReqData();

        imageActionId = socialReqData.getActionId();
        // Type 2 marks the image request, which carries the original image URL.
        socialReqData.setReqDetailType(2);
        socialReqData.setOriginUrl(originImageUrl);

        socialReqData.post();
    }

    @Subscribe
    public void onHandleEvent(EventSocialResData resSocialData) {
        AppLogger.logInfo("InviteFriendModel", "onHandleEvent....resSocialData:" + resSocialData);

        if (resSocialData == null || resSocialData.getOriginReq() == null) {
            return;
        }

        BaseReqEvent baseReqEvent = resSocialData.getOriginReq();
        // Both type and id must match. For example, a type-1 reply carrying an older id falls to
        // the image branch, fails the type check there and is dropped.
        if (baseReqEvent.getReqDetailType()==1&&pageActionId==baseReqEvent.getActionId()) {
            this.inviteFriendsInfo = resSocialData.getInviteFriendsInfo();
            if (this.view != null) {
                this.view.onInviteFriendsInfoLoaded();
            }

        } else if (imageActionId == baseReqEvent.getActionId()&&baseReqEvent.getReqDetailType()==2) {
            // Missing result parts leave the previous shareImageUrl untouched, and no view
            // callback fires for images.
            if (resSocialData.getImgUrlRes() != null && resSocialData.getImgUrlRes().getResult() != null) {
                this.shareImageUrl = resSocialData.getImgUrlRes().getResult().getShareImgUrl();
            }
        }

    }
}
