/*
 * Callback receiving a success flag and the loaded pre-sale product detail.
 */
package cn.jaldetor.hotsale.view;

import cn.jaldetor.modelsupport.event.bean.ProductBeans;

public interface ProductDetailCallback {
    void onDetailLoaded(boolean success, ProductBeans.PreSaleProductDetail detail);
}
