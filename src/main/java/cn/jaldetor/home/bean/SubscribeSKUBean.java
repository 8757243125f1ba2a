package cn.jaldetor.home.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 到货提醒已订阅的商品, one row per sku in CartStore. Two beans are equal when their skus are.
 */
@Table(name = "subscribe_sku")
public class SubscribeSKUBean {

    /** The DB column "sku". */
    private String sku;

    public SubscribeSKUBean() {
    }

    public SubscribeSKUBean(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubscribeSKUBean)) return false;
        String other = ((SubscribeSKUBean) o).sku;
        return sku == null ? other == null : sku.equals(other);
    }

    @Override
    public int hashCode() {
        return sku == null ? 0 : sku.hashCode();
    }
}
