/*
 * Holds everything the coupon screen keeps between requests: one MyCoupon that collects the loaded
 * list, the two mode flags, and the address id and products passed in when an order opens the
 * screen. The MyCoupon instance is created once and only updated after that, so references to it
 * and its list stay valid.
 */
package cn.jaldetor.mine.coupon.state;

import cn.jaldetor.mine.coupon.bean.MyCoupon;
import cn.jaldetor.order.confirm.bean.Coupon;

import java.util.List;

/**
 * 优惠券页面状态类
 */

public class CouponState {

    /**
     * 数据props
     */
    private MyCoupon coupons = new MyCoupon();

    /**
     * 当前的模式
     */
    private boolean selectMode;
    private boolean orderCouponsOnly;

    /**
     * 从订单页面进来所携带的数据
     */
    private  int addressId;
    /**
     * Raw JSON text of the order's products; CouponPresenter parses it only when building an
     * exchange request in select mode.
     */
    private  String products;

    public List<Coupon> getCouponResults() {
        return coupons.results;
    }

    public void appendCoupons(List<Coupon> coupons) {
        this.coupons.addCoupons(coupons);
    }

    public MyCoupon getMyCoupon() {
        return coupons;
    }


    /**
     * Delegates to setNewMyCoupon, which replaces the list; appendMyCoupon below appends instead.
     */
    public void replaceMyCoupon(MyCoupon coupons) {
        this.coupons.setNewMyCoupon(coupons);
    }


    public void appendMyCoupon(MyCoupon coupons) {
        this.coupons.setMoreMyCoupon(coupons);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


    public boolean isOrderCouponsOnly() {
        return orderCouponsOnly;
    }

    public void setOrderCouponsOnly(boolean orderCouponsOnly) {
        this.orderCouponsOnly = orderCouponsOnly;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }



}
