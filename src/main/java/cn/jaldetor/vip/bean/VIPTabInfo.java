/*
 * Holds the VIP tab data: a membership flag, title, balance, slogan, benefit pictures, status, the
 * invitation section and three points (integral) fields. Most fields are public and also have
 * getter and setter pairs. The integral fields are package-private, so code outside this package
 * reaches them only through their accessors. VIPFragment's onDetailLoaded reads invitation_info
 * and invited_desc from it.
 */
package cn.jaldetor.vip.bean;

import java.util.List;

public class VIPTabInfo {
    public int is_vip;
    public int invite_frend;
    public String vip_title;
    public int balance;
    public String slogan;
    /**
     * Income summary line; VIPFragment shows it only when invitation_info has a non-null
     * invitationDetail, and substitutes a fixed zero-count text when it is empty.
     */
    public String invited_desc;
    public List<String> vip_benefit_pictures;
    public VIPStatus vip_status;
    /**
     * When null, onDetailLoaded skips every invitation view update and only requests the store
     * cards.
     */
    public InvitationInfo invitation_info;
    public String vip_end_content;

    int integral_score;
    String integral_url;
    String integral_title;

    public int getIntegral_score() {
        return integral_score;
    }

    public void setIntegral_score(int integral_score) {
        this.integral_score = integral_score;
    }

    public String getIntegral_url() {
        return integral_url;
    }

    public void setIntegral_url(String integral_url) {
        this.integral_url = integral_url;
    }

    public String getIntegral_title() {
        return integral_title;
    }

    public void setIntegral_title(String integral_title) {
        this.integral_title = integral_title;
    }

    public String getVip_end_content() {
        return vip_end_content;
    }

    public void setVip_end_content(String vip_end_content) {
        this.vip_end_content = vip_end_content;
    }

    public String getInvited_desc() {
        return invited_desc;
    }

    public void setInvited_desc(String invited_desc) {
        this.invited_desc = invited_desc;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getInvite_frend() {
        return invite_frend;
    }

    public void setInvite_frend(int invite_frend) {
        this.invite_frend = invite_frend;
    }

    public String getVip_title() {
        return vip_title;
    }

    public void setVip_title(String vip_title) {
        this.vip_title = vip_title;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public List<String> getVip_benefit_pictures() {
        return vip_benefit_pictures;
    }

    public void setVip_benefit_pictures(List<String> vip_benefit_pictures) {
        this.vip_benefit_pictures = vip_benefit_pictures;
    }

    public VIPStatus getVip_status() {
        return vip_status;
    }

    public void setVip_status(VIPStatus vip_status) {
        this.vip_status = vip_status;
    }

    public InvitationInfo getInvitation_info() {
        return invitation_info;
    }

    public void setInvitation_info(InvitationInfo invitation_info) {
        this.invitation_info = invitation_info;
    }
}
