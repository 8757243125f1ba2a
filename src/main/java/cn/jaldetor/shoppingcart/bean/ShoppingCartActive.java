/*
 * Stores cart rows that can be bought, in their own xUtils table; new instances start active and
 * checked.
 */
package cn.jaldetor.shoppingcart.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 有效的购物车信息
 */

@Table(name = "buycar_active_new")
public class ShoppingCartActive extends ShoppingCart {

    public ShoppingCartActive() {
        isActiveItem = true;
        isChecked = true;
    }
}
