/*
 * Event that PriceCallback posts for each price request outcome; promotion is null on failure and
 * vip echoes the requested flag.
 */
package cn.jaldetor.shoppingcart.event;

import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;

import cn.jaldetor.base.JsonBean;

/**
 * 价格和促销信息查询结果事件
 */

public class PromotionEvent extends JsonBean {

    public final boolean vip;
    public final PriceAndPromotion promotion;

    public PromotionEvent(PriceAndPromotion promotion, boolean vip) {
        this.promotion = promotion;
        this.vip = vip;
    }
}
