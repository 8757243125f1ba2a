/*
 * A plain data holder for a VIP status reply: a numeric code and an optional nested block of
 * expiry tips. Fields use underscore names with matching getters and setters. Until set, each
 * field keeps Java's default of zero or null.
 */
package cn.jaldetor.home.bean;

public class HomeVIPBean {
    private int code;
    /**
     * This stays null until it is set, so callers must check it before reading the tips.
     */
    private VipExpireTipsBean vip_expire_tips;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VipExpireTipsBean getVip_expire_tips() {
        return vip_expire_tips;
    }

    public void setVip_expire_tips(VipExpireTipsBean vip_expire_tips) {
        this.vip_expire_tips = vip_expire_tips;
    }

    /**
     * Holds the message text and three integer counters named for days left, orders left and days
     * to display. Each counter reads 0 when unset.
     */
    public static class VipExpireTipsBean {

        private String msg;
        private int end_day_left;
        private int order_left;
        private int day_to_display;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getEnd_day_left() {
            return end_day_left;
        }

        public void setEnd_day_left(int end_day_left) {
            this.end_day_left = end_day_left;
        }

        public int getOrder_left() {
            return order_left;
        }

        public void setOrder_left(int order_left) {
            this.order_left = order_left;
        }

        public int getDay_to_display() {
            return day_to_display;
        }

        public void setDay_to_display(int day_to_display) {
            this.day_to_display = day_to_display;
        }
    }
}
