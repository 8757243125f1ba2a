/*
 * Event that CartInteractor.handleSyncResult posts once a sync reply is stored, carrying the
 * merged active-then-inactive carts and the nationwide value passed through.
 */
package cn.jaldetor.shoppingcart.event;

import cn.jaldetor.shoppingcart.bean.ShoppingCart;

import java.util.List;

import cn.jaldetor.base.JsonBean;

/**
 * 同步购物车列表成功事件
 */

public class CartSyncEvent extends JsonBean {

    public final List<ShoppingCart> carts;

    public final int nationwide;

    public CartSyncEvent(List<ShoppingCart> carts, int nationwide) {
        this.carts = carts;
        this.nationwide = nationwide;
    }

}
