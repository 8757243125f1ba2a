/*
 * Declares the callbacks that push order detail data into the screen: order state, delivery and
 * address data, prices and promotions, timing (countdown and pay status), and short toast
 * messages. It extends StringCallback, so any implementer must also provide that interface's
 * callbacks.
 */
package cn.jaldetor.order.detail.view;

import cn.jaldetor.base.StringCallback;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.detail.bean.Logistic;
import cn.jaldetor.order.detail.bean.OrderDetail;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;

import java.util.List;

public interface OrderDetailView extends StringCallback {

    void showOrderStatus(int status);
    void showCourierInfo(int logisticStatus, OrderDetail.CourierInfo deliveryDetail);
    void showAddress(UserAddress address);
    void showPriceDetail(PriceArea priceArea, List<PriceAndPromotion.DiscountInfo> diffProfitVoucher);
    void showOrderDetail(OrderDetail orderDetail);
    /**
     * All nine values are plain strings, so the compiler cannot catch two swapped arguments;
     * callers must follow this exact order.
     */
    void showOrderInfo(String orderCode, String createTime, String payTime, String deliveryTime, String name, String phone, String address, String payType, String remark);
    void showLogistics(List<Logistic> logisticHistory);
    void showActivities(List<ShoppingCartActive> activities, int giveFreightOmitedReason);
    void showCountDown(int countDownTime);
    void showToast(String message);
    void hideCountDown(int countDownTime);
    void showPayStatus(int timeOut);

}
