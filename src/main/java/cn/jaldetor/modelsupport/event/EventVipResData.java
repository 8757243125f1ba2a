package cn.jaldetor.modelsupport.event;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jaldetor.mine.bean.VipProgress;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.vip.bean.InvitationTips;

import com.alibaba.fastjson.JSON;

/**
 * 会员邀请信息 (the reply of shareInvite.do).
 */
public class EventVipResData {

    /**
     * The member's progress, invite texts and code, growth info and what is shared. Passed between
     * screens as a Parcelable.
     */
    public static class VipInfo implements Parcelable {
        private VipProgress vip_progress;
        private InvitationTips invitation_tips;
        private GroupInfo growth_info;
        private ShareInfo share_invite_content;
        private String invitor_profit;

        public VipInfo() {
        }

        protected VipInfo(Parcel in) {
            vip_progress = JSON.parseObject(in.readString(), VipProgress.class);
            invitation_tips = in.readParcelable(InvitationTips.class.getClassLoader());
            growth_info = JSON.parseObject(in.readString(), GroupInfo.class);
            share_invite_content = in.readParcelable(ShareInfo.class.getClassLoader());
            invitor_profit = in.readString();
        }

        public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
            @Override
            public VipInfo createFromParcel(Parcel in) {
                return new VipInfo(in);
            }

            @Override
            public VipInfo[] newArray(int size) {
                return new VipInfo[size];
            }
        };

        public VipProgress getVip_progress() {
            return vip_progress;
        }

        public void setVip_progress(VipProgress vip_progress) {
            this.vip_progress = vip_progress;
        }

        public InvitationTips getInvitation_tips() {
            return invitation_tips;
        }

        public void setInvitation_tips(InvitationTips invitation_tips) {
            this.invitation_tips = invitation_tips;
        }

        public GroupInfo getGrowth_info() {
            return growth_info;
        }

        public void setGrowth_info(GroupInfo growth_info) {
            this.growth_info = growth_info;
        }

        public ShareInfo getShare_invite_content() {
            return share_invite_content;
        }

        public void setShare_invite_content(ShareInfo share_invite_content) {
            this.share_invite_content = share_invite_content;
        }

        public String getInvitor_profit() {
            return invitor_profit;
        }

        public void setInvitor_profit(String invitor_profit) {
            this.invitor_profit = invitor_profit;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(vip_progress == null ? null : JSON.toJSONString(vip_progress));
            dest.writeParcelable(invitation_tips, flags);
            dest.writeString(growth_info == null ? null : JSON.toJSONString(growth_info));
            dest.writeParcelable(share_invite_content, flags);
            dest.writeString(invitor_profit);
        }
    }

    /** 成长信息: the member discount earned and until when. */
    public static class GroupInfo {
        private String title;
        private String growth_discount;
        private String content;
        private String end_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGrowth_discount() {
            return growth_discount;
        }

        public void setGrowth_discount(String growth_discount) {
            this.growth_discount = growth_discount;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
