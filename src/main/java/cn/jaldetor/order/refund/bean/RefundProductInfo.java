/*
 * Holds one order line as the refund list shows it: picture, name, quantity, price, unit, refund
 * status, SKU and order item id. It has only getters and setters, plus a toString for reading its
 * values in logs.
 */
package cn.jaldetor.order.refund.bean;

/**
 * A product of an order on the refund list, with its refund status.
 */
public class RefundProductInfo {
    private String image;
    private String name;
    private int quantity;
    /**
     * Kept as a whole number, as the server sends it.
     */
    private int raw_price;
    private String unit;
    /**
     * Kept as the raw status string, with no mapping to a fixed set in this class.
     */
    private String item_refund_status;
    private String sku;
    /**
     * A long, unlike the int quantity and price.
     */
    private long order_item_id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRaw_price() {
        return raw_price;
    }

    public void setRaw_price(int raw_price) {
        this.raw_price = raw_price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getItem_refund_status() {
        return item_refund_status;
    }

    public void setItem_refund_status(String item_refund_status) {
        this.item_refund_status = item_refund_status;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public long getOrder_item_id() {
        return order_item_id;
    }

    public void setOrder_item_id(long order_item_id) {
        this.order_item_id = order_item_id;
    }

    /**
     * Omits image and unit; the other six fields appear in a fixed order.
     */
    @Override
    public String toString() {
        return "RefundProductInfo{sku=" + sku + ", name=" + name + ", quantity=" + quantity + ", raw_price=" + raw_price
                + ", item_refund_status=" + item_refund_status + ", order_item_id=" + order_item_id + "}";
    }
}
