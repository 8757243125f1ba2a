/*
 * Posted after a coupon change. On success it carries the recalculated PriceArea and, when the
 * response contained one, the discount list. On failure it is built with the boolean constructor
 * and false, and errorMessage is set only when the server returned a non-zero error code.
 */
package cn.jaldetor.order.confirm.event;

import cn.jaldetor.base.JsonBean;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;

import java.util.List;

public class PriceAreaEvent extends JsonBean {

    public PriceAreaEvent(boolean flag){
        super(flag);
    }

    public PriceAreaEvent(PriceArea priceArea) {
        this.priceArea = priceArea;
    }

    public String errorMessage;

    public PriceArea priceArea;

    public List<PriceAndPromotion.DiscountInfo> discountList;
}
