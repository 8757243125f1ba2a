/*
 * Callback receiving a loaded batch of list items, plus refresh and has-more flags.
 */
package cn.jaldetor.hotsale.view;

import cn.jaldetor.modelsupport.event.bean.ProductBeans;

import java.util.List;

public interface ProductListCallback {
    void onListLoaded(List<ProductBeans.PreSaleListItem> items, boolean isRefresh, boolean hasMore);
}
