/*
 * Keeps one product-list page's data. This covers the product list marked with subscription state,
 * the raw response, a filtered list of products whose event is valid, and the last refresh time in
 * seconds. setProducts and filterValidProducts each clear and refill their own list, which is
 * created only once, so holders of those lists see the new content.
 */
package cn.jaldetor.home.model;

import android.text.TextUtils;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.bean.SubscribeSKUBean;
import cn.jaldetor.home.tracking.SubscribeSKUManager;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class ProductListModel {

    private String categoryName;

    private String sortKey;

    private boolean hasSubscribe = false;

    private ArrayList<JaldeTorProduct.ProductsEntity> products = new ArrayList<>();

    private JaldeTorProduct productResponse = new JaldeTorProduct();

    private long lastRefreshTime;

    private List<JaldeTorProduct.ProductsEntity> validProducts = new ArrayList<>();

    public ArrayList<JaldeTorProduct.ProductsEntity> getProducts() {
        return products;
    }

    public void setProducts(List<JaldeTorProduct.ProductsEntity> products) {
        this.products.clear();

        if (products != null) {

            // 设置商品的预约状态
            List<SubscribeSKUBean> list = SubscribeSKUManager.getInstance().getSkuList();
            if (list != null) {

                // One probe bean is reused, with its sku swapped for each product. List.contains
                // then finds a match through SubscribeSKUBean's equals.
                SubscribeSKUBean bean = new SubscribeSKUBean("");

                for (JaldeTorProduct.ProductsEntity item : products) {
                    String sku = item.getSku();
                    // Products with a null or empty SKU are skipped. Nothing here sets the flag
                    // back to false, so an already marked product stays marked.
                    if (!TextUtils.isEmpty(sku)) {
                        bean.setSku(sku);
                        if (list.contains(bean)) {
                            item.setSubscibe(true);
                        }
                    }

                }
            }

            // Entities are added by reference, so the flags set above are also visible through the
            // caller's list.
            this.products.addAll(products);
        }

    }

    public JaldeTorProduct getProductResponse() {
        return productResponse;
    }

    public void setProductResponse(JaldeTorProduct productResponse) {
        this.productResponse = productResponse;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setHasSubscribe(boolean hasSubscribe) {
        this.hasSubscribe = hasSubscribe;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public List<JaldeTorProduct.ProductsEntity> getValidProducts() {
        return validProducts;
    }

    public void filterValidProducts(List<JaldeTorProduct.ProductsEntity> products) {
        validProducts.clear();

        if (!CollectionUtils.isEmpty(products)) {
            for (JaldeTorProduct.ProductsEntity product : products) {
                // Keeps only products whose isActEventValid is true, in their original order. For
                // example, [A valid, B not, C valid] yields [A, C].
                if (product.isActEventValid()) {
                    validProducts.add(product);
                }
            }
        }
    }

    public void recordRefreshTime() {
        AppLogger.logWarning("CD", "last refresh time " + lastRefreshTime);
        // Dividing milliseconds by 1000 gives whole seconds, so 1500000000999 becomes 1500000000.
        // The old and new values are logged around the update.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        AppLogger.logWarning("CD", "refresh time " + lastRefreshTime);
    }

}
