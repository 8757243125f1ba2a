/*
 * Holds one entry of CartInteractor's in-memory map: a SKU's quantity and whether it sits in the
 * active or the inactive list.
 */
package cn.jaldetor.shoppingcart.bean;

/**
 * 购物车sku所在list中的信息及商品数量缓存
 */

public class ShoppingCartInfoCache {

    public int totalQuantity;
    public boolean isActive = true;// 是否在购物车的有效商品列表,否则在无效商品列表

    /**
     * Gives quantity 0 and active; CartInteractor returns such an entry for unknown SKUs and
     * stores one as its load marker.
     */
    public ShoppingCartInfoCache() {
    }

    public ShoppingCartInfoCache(int totalQuantity, boolean isActive) {
        this.totalQuantity = totalQuantity;
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        return "ShoppingCartInfoCache{" +
                "totalQuantity=" + totalQuantity +
                ", isActive=" + isActive +
                '}';
    }
}
