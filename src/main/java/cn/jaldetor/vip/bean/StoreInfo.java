/*
 * Recharge card offered in the VIP store; its toString gives a fixed button label rather than card
 * data.
 */
package cn.jaldetor.vip.bean;

import cn.jaldetor.payment.recharge.bean.RechargeCard;

public class StoreInfo extends RechargeCard {

    public StoreInfo() {
    }

    public StoreInfo(int card_price, int actual_amount) {
        this.card_price = card_price;
        this.actual_amount = actual_amount;
    }

    @Override
    public String toString() {
        return "立即储值";
    }

    public int getStorePrice() {
        return card_price;
    }

    /**
     * card_price 100 and actual_amount 120 give 20; a smaller actual amount gives a negative
     * result.
     */
    public int getAdditionalPrice() {
        return actual_amount-card_price;
    }
}
