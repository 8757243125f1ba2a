package cn.jaldetor.order.confirm.view;

import cn.jaldetor.base.StringCallback;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.confirm.bean.ShoppingCartPrepare;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;

import java.util.List;

/**
 * View contract for the order confirmation screen, and also a StringCallback. The int amounts here
 * are the same kind of ints that the pay-way view formats with FormatUtils.formatYuan. The
 * showPayWays string is passed on and compared against pay-way names such as "wxpay".
 */
public interface OrderConfirmView extends StringCallback {
    /**
     * 显示加载界面
     */
    void showLoading();

    /**
     * 显示可用的优惠券张数
     * @param count - 优惠券个数
     */
    void showCouponCount(int count);

    /**
     * 显示外送地址详情
     * @param type - 地址类型
     * @param address - 地址详情
     */
    void showAddress(int type, UserAddress address);

    /**
     * 选中的优惠情况
     * @param choosed - 用户选中的优惠券
     */
    void showSelectedCoupon(Coupon choosed);

    /**
     * 显示订单金额区域
     * @param prepareArea - 金额信息
     * @param orderType - 订单类型
     * @param supportDiscount - 优惠信息
     */
    void showPriceArea(PriceArea prepareArea, int orderType, List<PriceAndPromotion.DiscountInfo> supportDiscount);

    /**
     * 显示选中的配送方式
     * @param otdSelect - 用户选择的配送方式
     */
    void showDeliveryTime(ShoppingCartPrepare.OtdSelect otdSelect);

    /**
     * 显示支付方式
     * @param orderStatus - 订单状态
     * @param mryxBalance - 可用余额
     * @param orderPrice - 下单所需要支付的额度
     */
    void showPayWays(String orderStatus, int mryxBalance, int orderPrice);

    /**
     * 显示支付信息
     * @param payWay 支付方式
     * @param payPrice 支付金额
     * @param payTime 支付时间
     */
    void showPayInfo(String payWay, int payPrice, String payTime);

    /**
     * 显示商品详情
     * @param summary - 商品详情
     */
    void showProducts(List<? extends ShoppingCart> summary);

    /**
     * 是否可以下单，控制提交订单按钮显示
     * @param isPlacable - 是否可以下单
     */
    void setSubmitEnabled(boolean isPlacable);

    /**
     * 提示用户一些备注信息等
     * @param msgList 信息列表
     */
    void showMessages(List<String> msgList);

    /**
     * 错误提示
     * @param context 提示内容
     */
    void showToast(String context);

    /**
     * 显示订单错误提示
     * @param status 状态
     */
    void showOrderError(int status);

    /**
     * 显示订单状态
     * @param status 状态
     */
    void showStatus(int status);

    /**
     * 隐藏订单加载界面
     */
    void hideLoading();
}
