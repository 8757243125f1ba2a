/*
 * Carries a count and two price totals set once by the constructor; count and price are private
 * with getters, while productVipPrice is a public field without one.
 */
package cn.jaldetor.shoppingcart.bean;

/**
 * 购物车提示信息: 有效商品件数与选中商品的价格
 */

public class ShoppingCartNotice {

    private int productCount;
    private int productPrice;
    public int productVipPrice;

    public ShoppingCartNotice(int productCount, int productPrice, int productVipPrice) {
        this.productCount = productCount;
        this.productPrice = productPrice;
        this.productVipPrice = productVipPrice;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getProductPrice() {
        return productPrice;
    }
}
