package cn.jaldetor.mine.bean;

/**
 * How far the user is on the way to membership: orders made, and orders needed.
 */
public class VipProgress {
    private int current_order_num;
    private int vip_order_num;

    public int getCurrent_order_num() {
        return current_order_num;
    }

    public void setCurrent_order_num(int current_order_num) {
        this.current_order_num = current_order_num;
    }

    public int getVip_order_num() {
        return vip_order_num;
    }

    public void setVip_order_num(int vip_order_num) {
        this.vip_order_num = vip_order_num;
    }
}
