/*
 * Holds a user's membership and points data in package-private fields, reached through plain
 * getters and setters. Each accessor reads or writes one field and does no checking.
 */
package cn.jaldetor.mine.bean;

public class VipInfo {
    String integral_title;
    String integral_url;
    int integral_score;
    /**
     * vip_type and is_vip are plain ints; no code here gives meaning to their values.
     */
    int vip_type;
    int is_vip;
    String content;
    /**
     * The getter and setter pass this nested object by reference, so a caller that changes the
     * returned VipProgress changes the one stored here.
     */
    VipProgress vip_progress;
    String vip_recommend_url;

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

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVip_recommend_url() {
        return vip_recommend_url;
    }

    public void setVip_recommend_url(String vip_recommend_url) {
        this.vip_recommend_url = vip_recommend_url;
    }

    public VipProgress getVip_progress() {
        return vip_progress;
    }

    public void setVip_progress(VipProgress vip_progress) {
        this.vip_progress = vip_progress;
    }
}
