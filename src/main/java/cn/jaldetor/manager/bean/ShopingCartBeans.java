package cn.jaldetor.manager.bean;

import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 购物车同步接口的返回
 */
public class ShopingCartBeans {

    /**
     * The groups of a cart reply: either the body is the array of groups, or an object holding
     * them under "data". Throws on a body that is neither.
     */
    public static List<SynShooingCartGroupRes> parseRes(String res) {
        String text = res.trim();
        if (text.startsWith("[")) {
            return JSON.parseArray(text, SynShooingCartGroupRes.class);
        }
        JSONObject object = JSON.parseObject(text);
        if (!object.containsKey("data")) {
            throw new IllegalArgumentException("no cart groups in " + res);
        }
        return JSON.parseArray(object.getString("data"), SynShooingCartGroupRes.class);
    }

    /**
     * 一组购物车商品: trans_type "old" (local) or "all" (nationwide), its title, and its valid and
     * invalid lines.
     */
    public static class SynShooingCartGroupRes {
        private String trans_type;
        private String trans_title;
        private List<ShoppingCartActive> active_item;
        private List<ShoppingCartInActive> inactive_item;

        public String getTrans_type() {
            return trans_type;
        }

        public void setTrans_type(String trans_type) {
            this.trans_type = trans_type;
        }

        public String getTrans_title() {
            return trans_title;
        }

        public void setTrans_title(String trans_title) {
            this.trans_title = trans_title;
        }

        public List<ShoppingCartActive> getActive_item() {
            return active_item;
        }

        public void setActive_item(List<ShoppingCartActive> active_item) {
            this.active_item = active_item;
        }

        public List<ShoppingCartInActive> getInactive_item() {
            return inactive_item;
        }

        public void setInactive_item(List<ShoppingCartInActive> inactive_item) {
            this.inactive_item = inactive_item;
        }
    }
}
