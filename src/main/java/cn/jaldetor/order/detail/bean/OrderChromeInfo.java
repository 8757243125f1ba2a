/*
 * Timing data for a chrome order, with a validity check, a progress value derived from two fields,
 * and a JSON string form for logging.
 */
package cn.jaldetor.order.detail.bean;

import cn.jaldetor.order.confirm.bean.Coupon;

import com.alibaba.fastjson.JSON;

public class OrderChromeInfo {
    /**
     * Defaults to -1 so an object whose delivery_time was never filled fails isChromeInfoValid.
     */
    public int delivery_time = -1;

    public int over_time;
    public boolean is_give;
    public String not_give_voucher_message;
    public String prompt_message;
    public Coupon voucher;

    public boolean isChromeInfoValid(){
        return delivery_time != -1;
    }

    public int getInitProgress() {
        // Example: delivery_time 7200 and over_time 1800 give 5400.
        return delivery_time - over_time;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
