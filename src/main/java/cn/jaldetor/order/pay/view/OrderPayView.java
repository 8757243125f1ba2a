package cn.jaldetor.order.pay.view;

import cn.jaldetor.base.StringCallback;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.detail.bean.OrderDetail;
import cn.jaldetor.order.pay.bean.PayInfo;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;

import java.util.List;

/**
 * Callbacks that OrderPayActivity implements to show one order and drive payment. The show methods
 * fill the address, products, order number, price area, coupon and pay-way sections. startPay
 * receives a pay way with its PayInfo. closePage, onOrderInfoLoaded, onPhoneBindChecked and
 * onPayProgress cover closing the page, the post-payment order data, password entry and progress.
 * The interface also extends StringCallback.
 */
public interface OrderPayView extends StringCallback {
    void showAddress(UserAddress address);

    void showProducts(List<? extends ShoppingCart> products,int type);

    void showOrderNo(String orderNo) ;

    void showPriceArea(PriceArea priceArea, List<PriceAndPromotion.DiscountInfo> discountDatas);

    void showCoupon(Coupon defaultCoupon);

    void showPayWays(String payWayIds, int vipId, int status, int pt);

    void startPay(String payWay, PayInfo payInfo);

    void closePage(int errCode);

    void onOrderInfoLoaded(OrderDetail orderDetail);

    void setViewState(int viewState);

    void onPhoneBindChecked(boolean isBind);

    void onPayProgress(int action);
}
