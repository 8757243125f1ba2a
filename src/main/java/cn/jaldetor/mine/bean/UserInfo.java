/*
 * Holds the signed-in user's id, phone number, nickname, portrait and member level behind plain
 * getters and setters that check nothing.
 */
package cn.jaldetor.mine.bean;

/**
 * The signed-in user as v1/auth/info returns it. Underscore names follow the JSON keys.
 */
public class UserInfo {
    /**
     * Fields are package-private, so code in this package can set them without the setters.
     */
    int user_id;
    /**
     * Null or empty is what the account screen reads as no bound phone, offering to bind one
     * instead of changing it.
     */
    String phone_number;
    String nick_name;
    String portrait;
    int member_level;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }
}
