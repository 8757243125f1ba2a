/*
 * Fastjson target for the balance response: an amount plus banner entries.
 */
package cn.jaldetor.payment.recharge.bean;

import cn.jaldetor.home.bean.JaldeTorProduct;

import java.util.List;

public class Balance {
    public int money;
    public List<JaldeTorProduct.BannerEntity> banner;
}
