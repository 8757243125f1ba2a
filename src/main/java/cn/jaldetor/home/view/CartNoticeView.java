package cn.jaldetor.home.view;

import cn.jaldetor.home.bean.JaldeTorProduct;

/**
 * 主页面 (MainActivity) as the tabs and MainPresenter reach it.
 */
public interface CartNoticeView {

    void selectTab(int position);

    /** 购物车数量和金额 */
    void showCartNotice(int count, int price, int vipPrice);

    /** 打开推送的活动页 */
    void showPromotion(JaldeTorProduct.BannerEntity banner);

    /** 处理等待中的推送 */
    void dealAllWithPushTask();

    void setTabHighlight(int tab, boolean highlight);
}
