/*
 * Carries the refund list response: a display time, an expiry message and the items shown by
 * RefundProductAdapter, exposed through plain getters and setters.
 */
package cn.jaldetor.order.refund.bean;

import java.util.List;

/**
 *
 * @Description: 退货进度列表实体
 *
 */

public class RefundItemDetailsRes {

    /**
     * displayed_time : 15:16:31
     * items : [{"image":"8.jpg","name":"韩国进口菲力牛排","quantity":1,"raw_price":2900,"unit":"袋"}]
     * expire_msg:""
     */

    private String displayed_time;
    private String expire_msg;
    /**
     * Stays null until set; it can still be passed to RefundProductAdapter.addProducts, because
     * that method skips a null list.
     */
    private List<RefundProductInfo> items;

    public String getDisplayed_time() {
        return displayed_time;
    }

    public void setDisplayed_time(String displayed_time) {
        this.displayed_time = displayed_time;
    }

    public List<RefundProductInfo> getItems() {
        return items;
    }

    public void setItems(List<RefundProductInfo> items) {
        this.items = items;
    }



    public String getExpire_msg() {
        return expire_msg;
    }

    public void setExpire_msg(String expire_msg) {
        this.expire_msg = expire_msg;
    }

    @Override
    public String toString() {
        // Prints items through the list's own toString, so each RefundProductInfo appears in its
        // own format.
        return "RefundItemDetailsRes{" +
                "displayed_time='" + displayed_time + '\'' +
                ", items=" + items +
                ", expire_msg='" + expire_msg + '\'' +
                '}';
    }
}
