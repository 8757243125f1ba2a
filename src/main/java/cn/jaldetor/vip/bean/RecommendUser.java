/*
 * Plain user record whose toString serializes the whole object to JSON with fastjson.
 */
package cn.jaldetor.vip.bean;

import com.alibaba.fastjson.JSON;

public class RecommendUser {
    public String nick_name;
    public String portrait;
    public int price;
    public String created_at;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
