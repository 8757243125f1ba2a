package cn.jaldetor.main.cache;

import android.os.Bundle;
import android.util.SparseArray;

import cn.jaldetor.shoppingcart.bean.ShoppingCartNotice;

/**
 * Pushes that wait for the main screen (keyed by push type, e.g. 105 promotion), and the last
 * cart notice it showed.
 */
public class PromotionPushCache {

    private final SparseArray<Bundle> pushes = new SparseArray<>();

    private ShoppingCartNotice notice;

    public void updateNotice(ShoppingCartNotice notice) {
        this.notice = notice;
    }

    public void put(int type, Bundle bundle) {
        pushes.put(type, bundle);
    }

    /** The live list; callers that change the cache while walking it take a clone. */
    public SparseArray<Bundle> getAll() {
        return pushes;
    }

    public void remove(int type) {
        pushes.remove(type);
    }

    public void clear() {
        pushes.clear();
    }
}
