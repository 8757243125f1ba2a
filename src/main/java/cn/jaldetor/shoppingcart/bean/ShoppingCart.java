/*
 * Holds one cart line as plain properties plus two client-side flags, active and checked, that the
 * cart list uses for grouping and selection. convert builds a line of quantity 1 from a group-buy
 * product detail, and toString serialises the object with fastjson.
 */
package cn.jaldetor.shoppingcart.bean;

import cn.jaldetor.groupon.bean.GrouponDetailBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 购物车商品信息
 */

public class ShoppingCart {

    /**
     * 数据库主键
     */
    private int id;

    private String sku;
    private String name;
    private String image;
    private String unit;
    /**
     * Item count the cart row shows and the buy-limit check raises by one.
     */
    private int quantity;
    private int price;
    private int vip_price;
    /**
     * Chooses which price the cart row shows: vip_price when true, price otherwise.
     */
    private boolean vip_product;
    /**
     * These two feed BuyLimitChecker; convert fills product_limit from the product's stock and
     * limit from its seckill limit.
     */
    private int product_limit;
    private int limit;
    /**
     * 0:本地仓 1:大仓
     */
    private int nationwide;
    private String error_code;

    /**
     * Both flags default to false; convert sets neither, so a converted line stays inactive and
     * unchecked until a caller sets them.
     */
    protected boolean isActiveItem;
    protected boolean isChecked;

    /**
     * 由拼团商品详情构造一个数量为1的购物车对象
     */
    public static ShoppingCart convert(GrouponDetailBean.ProductDetailBean product) {
        ShoppingCart cart = new ShoppingCart();
        // A null product still yields a cart object, with every field at its default, quantity 0
        // included.
        if (product != null) {
            cart.setSku(product.getSku());
            cart.setName(product.getName());
            cart.setImage(product.getCart_image());
            cart.setUnit(product.getUnit());
            cart.setPrice(product.getPrice());
            cart.setVip_price(product.getVip_price());
            cart.setProduct_limit(product.getStock());
            cart.setLimit(product.getSeckill_limit());
            // Quantity starts at 1; vip_product and nationwide are not copied, so the line uses
            // the normal price and the local group (0).
            cart.setQuantity(1);
        }
        return cart;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }

    public boolean getVip_product() {
        return vip_product;
    }

    public void setVip_product(boolean vip_product) {
        this.vip_product = vip_product;
    }

    public int getProduct_limit() {
        return product_limit;
    }

    public void setProduct_limit(int product_limit) {
        this.product_limit = product_limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getNationwide() {
        return nationwide;
    }

    public void setNationwide(int nationwide) {
        this.nationwide = nationwide;
    }

    /**
     * Kept out of fastjson output, so toString does not add a derived field next to nationwide.
     */
    @JSONField(serialize = false)
    public boolean isNationWide() {
        // Any value other than 1, unknown codes included, counts as local.
        return nationwide == 1;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public boolean isActiveItem() {
        return isActiveItem;
    }

    public void setIsActiveItem(boolean isActiveItem) {
        this.isActiveItem = isActiveItem;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
