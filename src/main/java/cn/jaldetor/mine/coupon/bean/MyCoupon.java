/*
 * Holds one coupon list response: status code and message, paging counters and the coupon list
 * built up so far. setNewMyCoupon overwrites the counters and replaces the list contents for a
 * first load. setMoreMyCoupon overwrites the counters and appends the new page's coupons, so the
 * list grows across pages.
 */
package cn.jaldetor.mine.coupon.bean;

import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCoupon {
    public int code;
    public int page_size = 10;
    public String msg;
    public int counts;
    public int page_no;
    public int pages;
    /**
     * This list is emptied and refilled in place rather than reassigned, so any caller holding a
     * reference to it keeps seeing the current coupons.
     */
    public List<Coupon> results= new ArrayList<>();

    public void setNewMyCoupon(MyCoupon coupon){
        if(coupon!=null){
            this.code=coupon.code;
            this.page_size= coupon.page_size;
            this.msg =coupon.msg;
            this.counts = coupon.counts;
            this.page_no = coupon.page_no;
            this.pages = coupon.pages;
            // Clearing before adding makes this a replacement; without it, a reload would show
            // earlier pages twice.
            this.results.clear();
            addCoupons(coupon.results);
        }
    }

    public void setMoreMyCoupon(MyCoupon coupon){
        if(coupon!=null){
            this.code=coupon.code;
            this.page_size= coupon.page_size;
            this.msg =coupon.msg;
            this.counts = coupon.counts;
            this.page_no = coupon.page_no;
            this.pages = coupon.pages;
            addMoreCoupons(coupon.results);
        }
    }
    /**
     * A null or empty page leaves the list unchanged.
     */
    public void addMoreCoupons(List<Coupon> coupons){
        if (!CollectionUtils.isEmpty(coupons)) {
            this.results.addAll(coupons);
        }
    }

    public void addCoupons(List<Coupon> coupons){
        if (!CollectionUtils.isEmpty(coupons)) {
            this.results.addAll(coupons);
        }
    }
    public void addNewCoupon(Coupon coupon){
        if (coupon != null) {
            // Inserts at index 0 so a newly added coupon shows first.
            this.results.add(0,coupon);
        }
    }
}
