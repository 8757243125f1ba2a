/*
 * Holds the invitation section of the VIP tab: display texts, a banner image address, an
 * invitation code, a ShareInfo for the share buttons and an InvitationDetail summary. VIPFragment
 * reads the balance text, invite text, image, share content and detail from it, and changes a view
 * only when the matching value is present. The nested InvitationDetail holds an invited amount and
 * a single user record. Both nested classes offer createVirtualData factories that build fixed
 * sample objects: the user is built first, then the detail that wraps it.
 */
package cn.jaldetor.vip.bean;

import cn.jaldetor.order.detail.bean.ShareInfo;

public class InvitationInfo {

    public String invite_introduce_url;
    /**
     * VIPFragment loads this into the bottom banner only when it is not empty; an empty value
     * leaves the banner as it was.
     */
    public String invite_img;
    /**
     * VIPFragment shows this as the active title and hands it, with this whole object, to the
     * rules-detail click listener; when it is empty, neither happens.
     */
    public String invite_text;
    /**
     * Becomes the recharge section title when not empty, and that title text can later be passed
     * to the recharge list together with the store cards.
     */
    public String balance_content;
    public String content_line1;
    public String content_line2;
    public String invitation_content;
    public String invitation_code;

    /**
     * When null, the three share buttons get no new click listeners.
     */
    public ShareInfo share_invite_content;
    /**
     * onDetailLoaded uses this only as a null test: when it is present, the income line is filled
     * from VIPTabInfo.invited_desc rather than from this object.
     */
    public InvitationDetail invitationDetail;

    public String getInvite_introduce_url() {
        return invite_introduce_url;
    }

    public void setInvite_introduce_url(String invite_introduce_url) {
        this.invite_introduce_url = invite_introduce_url;
    }

    public String getInvite_img() {
        return invite_img;
    }

    public void setInvite_img(String invite_img) {
        this.invite_img = invite_img;
    }

    public String getInvite_text() {
        return invite_text;
    }

    public void setInvite_text(String invite_text) {
        this.invite_text = invite_text;
    }

    public String getBalance_content() {
        return balance_content;
    }

    public void setBalance_content(String balance_content) {
        this.balance_content = balance_content;
    }

    public String getContent_line1() {
        return content_line1;
    }

    public void setContent_line1(String content_line1) {
        this.content_line1 = content_line1;
    }

    public String getContent_line2() {
        return content_line2;
    }

    public void setContent_line2(String content_line2) {
        this.content_line2 = content_line2;
    }

    public String getInvitation_content() {
        return invitation_content;
    }

    public void setInvitation_content(String invitation_content) {
        this.invitation_content = invitation_content;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public ShareInfo getShare_invite_content() {
        return share_invite_content;
    }

    public void setShare_invite_content(ShareInfo share_invite_content) {
        this.share_invite_content = share_invite_content;
    }

    public InvitationDetail getInvitationDetail() {
        return invitationDetail;
    }

    public void setInvitation_Detail(InvitationDetail invitationDetail) {
        this.invitationDetail = invitationDetail;
    }

    public static class InvitationDetail {

        private int invited_amount;
        /**
         * A single record, not a list, of the nested InvitedUsersBean type declared below, which
         * shadows the top-level class of the same name inside InvitationDetail.
         */
        private InvitedUsersBean invited_users;

        public int getInvited_amount() {
            return invited_amount;
        }

        public void setInvited_amount(int invited_amount) {
            this.invited_amount = invited_amount;
        }

        public InvitedUsersBean getInvited_users() {
            return invited_users;
        }

        public void setInvited_users(InvitedUsersBean invited_users) {
            this.invited_users = invited_users;
        }

        /**
         * Builds detached sample data: a fixed invited amount plus one user from the nested
         * factory; nothing is read from the network or from other instances.
         */
        public static InvitationDetail createVirtualData() {
            InvitationDetail vipTabInfo = new InvitationDetail();
            vipTabInfo.setInvited_amount(39900);
            vipTabInfo.setInvited_users(InvitedUsersBean.createVirtualData());
            return vipTabInfo;
        }
        public static class InvitedUsersBean {

            private String user_avatar;
            private String nick_name;
            private int income;
            private int status;
            private String order_time;

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public int getIncome() {
                return income;
            }

            public void setIncome(int income) {
                this.income = income;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getOrder_time() {
                return order_time;
            }

            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }

            /**
             * Fills every field with fixed sample values, status 1 included, and each call returns
             * a new object.
             */
            public static InvitedUsersBean createVirtualData() {
                InvitedUsersBean vipTabInfo = new InvitedUsersBean();
                vipTabInfo.setIncome(3000);
                vipTabInfo.setStatus(1);
                vipTabInfo.setNick_name("demo_user");
                vipTabInfo.setOrder_time("2016年6月30日");
                vipTabInfo.setUser_avatar("http://cdn.example/img_20160412154503294.png");
                return vipTabInfo;
            }
        }
    }
}
