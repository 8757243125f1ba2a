package cn.jaldetor.modelsupport.event;

import cn.jaldetor.modelsupport.event.base.BaseReqEvent;
import cn.jaldetor.modelsupport.event.bean.SocialBeans;

/**
 * The reply to an EventSocialReqData: the invite page's data or the share picture.
 */
public class EventSocialResData {

    private final BaseReqEvent originReq;
    private boolean success;
    private SocialBeans.InviteFriendsInfo inviteFriendsInfo;
    private SocialBeans.ShareImgRes imgUrlRes;

    public EventSocialResData(BaseReqEvent originReq) {
        this.originReq = originReq;
    }

    public BaseReqEvent getOriginReq() {
        return originReq;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public SocialBeans.InviteFriendsInfo getInviteFriendsInfo() {
        return inviteFriendsInfo;
    }

    public void setInviteFriendsInfo(SocialBeans.InviteFriendsInfo inviteFriendsInfo) {
        this.inviteFriendsInfo = inviteFriendsInfo;
    }

    public SocialBeans.ShareImgRes getImgUrlRes() {
        return imgUrlRes;
    }

    public void setImgUrlRes(SocialBeans.ShareImgRes imgUrlRes) {
        this.imgUrlRes = imgUrlRes;
    }

    @Override
    public String toString() {
        return "EventSocialResData{type=" + originReq.getReqDetailType() + ", success=" + success + "}";
    }
}
