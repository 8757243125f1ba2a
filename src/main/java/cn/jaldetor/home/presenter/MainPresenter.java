/*
 * Keeps the main screen's cart badge current and handles promotion pushes. Pushes are held as
 * Bundles in a PromotionPushCache keyed by type. handlePromotionPush fetches promotion info right
 * away when a district is known and otherwise caches the bundle, and dispatchPendingPushes replays
 * the cache later. PromotionCallback shows the fetched banner through this presenter's view, and
 * cart notices from CartInteractor or EventBus go both into the cache and to the view.
 */
package cn.jaldetor.home.presenter;

import android.os.Bundle;
import android.util.SparseArray;

import cn.jaldetor.home.tracking.BottomTabBean;
import cn.jaldetor.home.view.CartNoticeView;
import cn.jaldetor.main.cache.PromotionPushCache;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.shoppingcart.bean.ShoppingCartNotice;
import cn.jaldetor.shoppingcart.event.CartNoticeEvent;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MainPresenter {
    /**
     * This is package-visible so PromotionCallback logs under this presenter's tag.
     */
    final String tag = getClass().getSimpleName();
    CartNoticeView view;
    private PromotionPushCache pendingPushCache;

    public MainPresenter(CartNoticeView view) {
        this.view = view;
        pendingPushCache = new PromotionPushCache();
    }

    /**
     * Reads the current notice from the shared cart; the same update also runs when a
     * CartNoticeEvent arrives.
     */
    public void updateCartNotice() {
        ShoppingCartNotice notice = CartInteractor.getInstance().getNotice();
        pendingPushCache.updateNotice(notice);
        view.showCartNotice(notice.getProductCount(), notice.getProductPrice(), notice.productVipPrice);
    }
    public void cachePushBundle(int type, Bundle bundle) {
        pendingPushCache.put(type, bundle);
    }
    public void dispatchPendingPushes() {
        // A copy is walked and the cache emptied first, so a push that handlePromotionPush queues
        // again (no address yet) stays for the next dispatch.
        SparseArray<Bundle> pushes = pendingPushCache.getAll().clone();
        pendingPushCache.clear();
        int size = pushes.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                int key = pushes.keyAt(i);
                // Only type 105 is handled, and bundles under other keys were already cleared from
                // the cache, so they are dropped. With keys 105 and 200, only the 105 bundle is
                // processed.
                switch (key) {
                    case 105://dealWithPromotionPush
                        handlePromotionPush(pushes.get(key));
                        AppLogger.logWarning(tag, "dealWithPromotionPush promotion " + key);
                        break;
                }
            }
        }
    }

    //推送 活动ID和code
    public void handlePromotionPush(Bundle bundle) {
        AppLogger.logWarning(tag, "dealWithPromotionPush");
        // A null bundle, or a missing promotion_id or group_code (both default to empty), ends
        // here without caching.
        if (bundle == null) return;
        String promotionId = bundle.getString("promotion_id", "");
        String groupCode = bundle.getString("group_code", "");
        if (FormatUtils.isEmptyText(promotionId) || FormatUtils.isEmptyText(groupCode)) return;
        if (!FormatUtils.isEmptyText(AppAddressManager.getDistrict())) {
            AppLogger.logWarning(tag, "dealWithPromotionPush promotion id " + promotionId + " address is not null");
            fetchPromotionInfo(promotionId, groupCode);
            // This clears any 105 entry queued earlier, so that promotion is not replayed after
            // this fetch.
            pendingPushCache.remove(105);
        } else {
            AppLogger.logWarning(tag, "dealWithPromotionPush promotion id " + promotionId + " address is null, add to stack");
            // Without a district, the bundle is kept under 105 for the next dispatchPendingPushes.
            cachePushBundle(105, bundle);
        }
    }

    public void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
    }


    //通话推送ID请求网络获取banner
    public void fetchPromotionInfo(String promotionId, String groupCode) {
        HttpClient.request(this, "http://api.grocery.example/v1/product/get_webpromotion_info",
            HttpClient.buildParams("promotion_id", promotionId, "group_code", groupCode), new PromotionCallback(this));
    }

    /**
     * MainThread delivery lets the view be updated from events posted on any thread.
     */
    @Subscribe (threadMode = ThreadMode.MainThread)
    public void onHandleEvent(CartNoticeEvent event) {
        pendingPushCache.updateNotice(event.notice);
        view.showCartNotice(event.notice.getProductCount(), event.notice.getProductPrice(), event.notice.productVipPrice);
    }

    @Subscribe
    public void onHandleEvent(BottomTabBean bottomTabBean) {
        // Events with no tab are ignored.
        if (bottomTabBean != null && bottomTabBean.tab != null)
            view.selectTab(bottomTabBean.tab.getIndex());
    }
}
