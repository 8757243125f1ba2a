package cn.jaldetor.modelsupport.event.bean;

import cn.jaldetor.order.detail.bean.ShareInfo;

/**
 * 邀请好友 beans of DataHelper's replies.
 */
public class SocialBeans {

    /** 邀请页: its banner, the invite income text, how many friends came, and what is shared. */
    public static class InviteFriendsInfo {
        private String banner_url;
        private String invited_desc;
        private int invited_friends_count;
        private ShareInfo share_invite_content;

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getInvited_desc() {
            return invited_desc;
        }

        public void setInvited_desc(String invited_desc) {
            this.invited_desc = invited_desc;
        }

        public int getInvited_friends_count() {
            return invited_friends_count;
        }

        public void setInvited_friends_count(int invited_friends_count) {
            this.invited_friends_count = invited_friends_count;
        }

        public ShareInfo getShare_invite_content() {
            return share_invite_content;
        }

        public void setShare_invite_content(ShareInfo share_invite_content) {
            this.share_invite_content = share_invite_content;
        }
    }

    /** 分享图片的返回 */
    public static class ShareImgRes {
        private ShareImgResult result;

        public ShareImgResult getResult() {
            return result;
        }

        public void setResult(ShareImgResult result) {
            this.result = result;
        }
    }

    /** the address of the share picture */
    public static class ShareImgResult {
        private String shareImgUrl;

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }
    }
}
