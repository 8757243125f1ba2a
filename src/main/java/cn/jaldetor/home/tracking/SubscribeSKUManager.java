/*
 * Keeps subscribed SKUs both in a process-wide list and in CartStore. The single instance loads
 * every saved entry when it is first requested. Adding writes to memory and storage; removal
 * deletes from storage and from the list only when asked.
 */
package cn.jaldetor.home.tracking;

import cn.jaldetor.home.bean.SubscribeSKUBean;
import cn.jaldetor.manager.CartStore;

import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.LinkedList;
import java.util.List;

public class SubscribeSKUManager {
    private List<SubscribeSKUBean> subscribedSkus;
    private static SubscribeSKUManager instance;

    private SubscribeSKUManager() {
        subscribedSkus = CartStore.findAll(SubscribeSKUBean.class);
        if (subscribedSkus == null) {
            subscribedSkus = new LinkedList<>();
        }
    }

    public static SubscribeSKUManager getInstance() {
        // Creation and lookup share the class lock, so concurrent first calls build only one
        // instance.
        synchronized (SubscribeSKUManager.class) {
            if (instance == null) {
                instance = new SubscribeSKUManager();
            }
            return instance;
        }
    }

    public boolean addSku(String sku) {
        boolean result = true;
        SubscribeSKUBean bean = new SubscribeSKUBean(sku);
        // Duplicates are judged by SubscribeSKUBean equality; an SKU that is already present
        // returns true without being saved again.
        if (!subscribedSkus.contains(bean)) {
            subscribedSkus.add(bean);
            result = CartStore.save(bean);
        }
        return result;
    }

    public boolean removeSku(String sku, boolean removeCache) {
        boolean result = true;
        if (removeCache) {
            result &= removeFromCache(sku);
        }
        // The stored row is deleted whether or not the cache was touched, and the result is false
        // if either step fails.
        result &= CartStore.delete(
                SubscribeSKUBean.class,
                WhereBuilder.b("sku", "=", sku));
        return result;
    }

    public boolean removeFromCache(String sku) {
        boolean result = false;
        SubscribeSKUBean bean = new SubscribeSKUBean(sku);
        if (subscribedSkus.contains(bean)) {
            result = subscribedSkus.remove(bean);
        }
        return result;
    }

    public List<SubscribeSKUBean> getSkuList() {
        // Returns the live list, so changes made by callers change the cache.
        return subscribedSkus;
    }
}
