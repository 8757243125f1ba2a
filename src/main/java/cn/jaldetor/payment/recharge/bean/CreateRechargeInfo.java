package cn.jaldetor.payment.recharge.bean;

/**
 * The recharge order the server created for a chosen store card.
 */
public class CreateRechargeInfo {
    public long id;
    public String recharge_no;
}
