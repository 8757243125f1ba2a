/*
 * Mutable event holder for one VipCoupon; the coupon field starts null.
 */
package cn.jaldetor.shoppingcart.event;

import cn.jaldetor.home.bean.VipCoupon;

import cn.jaldetor.base.JsonBean;

/**
 * 购物车优惠劵信息
 */

public class CouponEvent extends JsonBean {
    public VipCoupon coupon;
}
