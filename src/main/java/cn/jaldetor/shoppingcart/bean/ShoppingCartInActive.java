/*
 * Stores cart rows that can't be bought, in a separate xUtils table; new instances start inactive
 * and unchecked.
 */
package cn.jaldetor.shoppingcart.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 无效的购物车信息
 */

@Table(name = "buycar_inactive_new")
public class ShoppingCartInActive extends ShoppingCart {

    public ShoppingCartInActive() {
        isActiveItem = false;
        isChecked = false;
    }

}
