/*
 * One purchasable recharge option; its internal_id and name go into the prepare and order
 * requests.
 */
package cn.jaldetor.payment.recharge.bean;

import java.io.Serializable;

public class RechargeCard implements Serializable {
    public String description;
    public String internal_id;
    public int card_price;
    public String name;
    public int actual_amount;
    public boolean active;
    public int limit;
    public String tag;
}
