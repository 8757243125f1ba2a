package cn.jaldetor.mine.coupon.view;

import cn.jaldetor.order.confirm.bean.Coupon;

/**
 * 优惠券页面view。
 *
 */
public interface CouponView {


    /**
     * Closed by either showExchangeMessage or onExchangeSuccess; both hide the progress.
     */
    void showExchangeProgress();

    /**
     * The coupon can be null outside select mode; in select mode it is never null.
     */
    void onExchangeSuccess(Coupon coupon);


    /**
     * 显示消息
     *
     */

    void showExchangeMessage(boolean isToast, String msg);


    /**
     * 当加载页更新UI
     *
     * @param isEmpty       列表是否为空
     * @param showPrompMessage 是否显示促销信息
     * @param promoMessage  促销信息
     */
    void onCouponsLoaded(boolean isEmpty, boolean showPrompMessage, String promoMessage);


    /**
     * 显示加载中信息
     */
    void showLoading();


    /**
     * 当每页数据加载完成
     */
    void onLoadCompleted();

    /**
     * 显示错误状态
     */
    void showErrorState();

    /**
     * 当加载更多失败
     */
    void onLoadMoreFailed();

}
