/*
 * Holds the user's account summary, filled by fastjson from the userinfo response by matching
 * public field names, so a field only gets a value if its name matches a JSON key exactly.
 * toString serializes the object back to JSON.
 */
package cn.jaldetor.mine.bean;

import cn.jaldetor.vip.bean.StoreInfo;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class MineInfo {

    public int money;
    public int coupon_count;
    public int peding_order_count;
    public int paid_order_count;
    public int shipped_order_count;
    public String balance_content;
    public List<StoreInfo> recharge_cards;
    public int integral_score;
    public String integral_url;
    public String integral_title;
    public String invited_img;
    public String invited_text;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
