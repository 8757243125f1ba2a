package cn.jaldetor.home.bean;

/**
 * 会员券, handed to the product pages by CouponEvent; they show nothing of it yet.
 */
public class VipCoupon {
}
