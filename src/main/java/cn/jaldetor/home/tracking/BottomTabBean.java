/*
 * Carries a bottom-tab value whose string form is its JSON serialization through fastjson,
 * including the public tab field.
 */
package cn.jaldetor.home.tracking;

import cn.jaldetor.base.JsonBean;
import cn.jaldetor.main.config.BottomTabEnum;

import com.alibaba.fastjson.JSON;

public class BottomTabBean extends JsonBean {

    public BottomTabEnum tab;

    public BottomTabBean(BottomTabEnum tab) {
        this.tab = tab;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
