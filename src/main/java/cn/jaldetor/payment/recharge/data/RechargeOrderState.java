/*
 * Carries one recharge attempt across its chained requests: the chosen card and pay type go in
 * first, the created order info is stored once the order call succeeds, and later steps read it
 * back.
 */
package cn.jaldetor.payment.recharge.data;

import cn.jaldetor.payment.recharge.bean.CreateRechargeInfo;
import cn.jaldetor.payment.recharge.bean.RechargeCard;

public class RechargeOrderState {
    private RechargeCard rechargeCard;
    private String payType;
    /**
     * Null until OrderCallback stores it; prepareRecharge clears it at the start of each attempt.
     */
    private CreateRechargeInfo createInfo;
    private String extraInfo;

    public RechargeCard getRechargeCard() {
        return rechargeCard;
    }

    public void setRechargeCard(RechargeCard rechargeCard) {
        this.rechargeCard = rechargeCard;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public CreateRechargeInfo getCreateInfo() {
        return createInfo;
    }

    public void setCreateInfo(CreateRechargeInfo createInfo) {
        this.createInfo = createInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
