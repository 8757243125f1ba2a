/*
 * Event object that carries a list of carts together with an integer nationwide value; both fields
 * are final and set once in the constructor.
 */
package cn.jaldetor.shoppingcart.event;

import cn.jaldetor.shoppingcart.bean.ShoppingCart;

import java.util.List;

import cn.jaldetor.base.JsonBean;

/**
 * 购物车列表查询成功事件
 */

public class CartListEvent extends JsonBean {

    public final List<ShoppingCart> carts;

    public final int nationwide;

    public CartListEvent(List<ShoppingCart> carts, int nationwide) {
        this.carts = carts;
        this.nationwide = nationwide;
    }

}
