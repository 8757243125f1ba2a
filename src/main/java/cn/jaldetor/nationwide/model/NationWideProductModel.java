/*
 * Keeps the state of one product tab: the parsed response, the product list marked with
 * subscription flags, the products with a valid activity event, and the last refresh time in
 * seconds. ProductCallback writes these after a load, and NationWideProductPresenter reads them
 * for banners, the list and expiry checks.
 */
package cn.jaldetor.nationwide.model;

import android.text.TextUtils;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.bean.SubscribeSKUBean;
import cn.jaldetor.home.tracking.SubscribeSKUManager;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class NationWideProductModel {

    private String categoryId;
    private ArrayList<JaldeTorProduct.ProductsEntity> products = new ArrayList<JaldeTorProduct.ProductsEntity>();
    private JaldeTorProduct product = new JaldeTorProduct();
    private long lastRefreshTime;
    private String tabId;
    private List<JaldeTorProduct.ProductsEntity> actProducts = new ArrayList<>();
    private boolean refreshed = false;

    public ArrayList<JaldeTorProduct.ProductsEntity> getProducts() {
        return products;
    }

    public void setProducts(List<JaldeTorProduct.ProductsEntity> products) {
        this.products.clear();
        if (products != null) {
            // Entities are flagged in place, so the stored objects are the ones passed in; this
            // method only sets flags to true and never clears them, and if the SKU list is null
            // the products are stored unflagged.
            List<SubscribeSKUBean> skuList = SubscribeSKUManager.getInstance().getSkuList();
            if (skuList != null) {
                // One probe bean is reused for every lookup; a match depends on how
                // SubscribeSKUBean defines equals, and products with an empty SKU are not checked.
                SubscribeSKUBean skuBean = new SubscribeSKUBean("");
                for (JaldeTorProduct.ProductsEntity entity : products) {
                    String sku = entity.getSku();
                    if (!TextUtils.isEmpty(sku)) {
                        skuBean.setSku(sku);
                        if (skuList.contains(skuBean)) {
                            entity.setSubscibe(true);
                        }
                    }
                }
            }
            this.products.addAll(products);
        }
    }


    public JaldeTorProduct getProduct() {
        return product;
    }

    public void setProduct(JaldeTorProduct product) {
        this.product = product;
    }


    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }


    public void setTabId(String tabId) {
        this.tabId = tabId;
    }


    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }


    public List<JaldeTorProduct.ProductsEntity> getActProducts() {
        return actProducts;
    }


    public void setActProducts(List<JaldeTorProduct.ProductsEntity> actProducts) {
        this.actProducts.clear();
        // Only entities whose activity event is valid are kept, so this list can end up empty even
        // when products exist.
        if (!CollectionUtils.isEmpty(actProducts)) {
            for (JaldeTorProduct.ProductsEntity products : actProducts) {
                if (products.isActEventValid()) {
                    this.actProducts.add(products);
                }
            }
        }
    }

    public void updateRefreshTime() {
        AppLogger.logWarning("CD", "last refresh time " + this.lastRefreshTime);
        // Integer division truncates to whole seconds, e.g. 5,999 ms gives 5; checkRefreshExpired
        // adds activity end times to this value.
        this.lastRefreshTime = System.currentTimeMillis() / 1000;
        AppLogger.logWarning("CD", "refresh time " + this.lastRefreshTime);
    }
}
