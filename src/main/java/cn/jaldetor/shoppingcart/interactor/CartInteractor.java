/*
 * Keeps the shopping cart in a local store and a static SKU-to-entry map, and keeps both in step
 * with the cart server. Edits go through operateCart, which updates store and map, posts a
 * CartNoticeEvent and, when logged in, sends the change. syncAllCarts either uploads stored carts
 * or fetches the server's. Both replies flow through SyncCartCallback or LoadCartCallback into
 * handleSyncResult, which replaces the stored rows, clears the map and posts sync and notice
 * events. The map fills lazily in ensureCache behind a marker key, so any clear forces a reload on
 * next use.
 */
package cn.jaldetor.shoppingcart.interactor;

import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.manager.bean.ShopingCartBeans;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInfoCache;
import cn.jaldetor.shoppingcart.bean.ShoppingCartNotice;
import cn.jaldetor.shoppingcart.event.CartNoticeEvent;
import cn.jaldetor.shoppingcart.event.CartSyncEvent;
import cn.jaldetor.shoppingcart.presenter.CartSyncManager;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车交互器
 */

public class CartInteractor {

    // key -> 商品sku, value -> 购物车信息
    private static Map<String, ShoppingCartInfoCache> cache = new HashMap<>();

    /**
     * Set once by getInstance; the private constructor makes that the only way to obtain it.
     */
    private static CartInteractor instance;

    /**
     * 懒汉
     *
     * @return 本类实例
     */
    public static CartInteractor getInstance() {
        // Checks again inside the class lock so two first callers racing here still create one
        // instance.
        if (instance == null) {
            synchronized (CartInteractor.class) {
                if (instance == null) {
                    instance = new CartInteractor();
                }
            }
        }
        return instance;
    }

    private CartInteractor() {
    }

    /**
     * Maps which kinds of items exist to the CartNoticeEvent code: only nationwide gives 1, only
     * local gives 0, both or neither give -1; e.g. (true, false) returns 1.
     */
    public static int nationStateOf(boolean nationWide, boolean isLocal) {
        if (isLocal) {
            return nationWide ?
                    -1
                    : 0;
        } else {
            return nationWide ?
                    1
                    : -1;
        }
    }

    /**
     * 加入购物车
     *
     * @param shoppingCart 一个购物车对象
     * @param count        需要增加的个数
     */
    public void addCart(ShoppingCart shoppingCart, int count) {
        // Passes operate 1, which is sent to the server; the stored quantity comes from the cart
        // object itself, not from count.
        operateCart(shoppingCart, 1, count);
    }

    /**
     * 从购物车移除
     *
     * @param shoppingCart 一个购物车对象
     * @param count        需要移除的个数
     */
    public void removeCart(ShoppingCart shoppingCart, int count) {
        // Same path with operate -1; the row is deleted only if the cart's own quantity is already
        // 0 or less.
        operateCart(shoppingCart, -1, count);
    }

    /**
     * 添加可用的购物车对象
     *
     * @param shoppingCartActive 一个购物车对象
     * @param operate            加减操作
     * @param count              商品个数
     */
    public void addActiveCart(ShoppingCartActive shoppingCartActive, int operate, int count) {
        operateCart(shoppingCartActive, operate, count);
    }

    /**
     * Applies one edit in order: store and map, a notice event with count, the server request when
     * logged in, then a home hint refresh. A null cart returns before any of these.
     */
    public void operateCart(ShoppingCart shoppingCart, int operate, int count) {
        AppLogger.logInfo("ShoppingCartInteractor", "operateShoppingCart shoppingCartActive=" + shoppingCart + "&count=" + operate);

        if (shoppingCart == null) {
            return;
        }

        // Loads the map before editing it; an edit to an unloaded map would be wiped when a later
        // ensureCache call clears and rebuilds it.
        ensureCache();

        //删除
        if (shoppingCart.getQuantity() <= 0) {
            // Zero or negative quantity deletes the row and its map entry; e.g. quantity 0 after a
            // removal drops the SKU entirely.
            CartStore.removeCart(shoppingCart);
            cache.remove(shoppingCart.getSku());
        } else {
            // 保存操作的数据
            CartStore.saveCart(shoppingCart);
            // 保存购物车对应的数据
            ShoppingCartInfoCache cartInfoCache = new ShoppingCartInfoCache(shoppingCart.getQuantity(), shoppingCart.isActiveItem());
            // Replaces any previous entry for the SKU, taking the active flag from the cart
            // itself.
            cache.put(shoppingCart.getSku(), cartInfoCache);
        }

        //get init notice
        ShoppingCartNotice notice = CartStore.getNotice();
        //post init cartNoticeEvent
        CartNoticeEvent cartNoticeEvent = new CartNoticeEvent(count, notice, shoppingCart.isNationWide() ? 1 : 0);
        // nationState here comes from this one cart, so it is 1 or 0 and never -1.
        EventBus.getDefault().post(cartNoticeEvent);

        // 远程添加数据
        if (UserManager.isLogin()) {
            // Sent only when logged in; a logged-out edit stays in the store, where a later
            // syncAllCarts can upload it.
            HttpClient.request(
                    "ShoppingCartInteractor",
                    "https://cart-api.shop.example/v1/cart/add/",
                    null,
                    HttpClient.buildParams(shoppingCart.getSku(), "" + operate),
                    new AddCartCallback(this));
        }

        //提示改变
        requestHomeCounts();
    }

    /**
     * 购物车通知
     */
    public ShoppingCartNotice getNotice() {
        return CartStore.getNotice();
    }

    /**
     * 本地有数据时上传到服务器,否则从服务器加载
     */
    public void syncAllCarts(int nationwide) {
        // Collects active rows before inactive rows. If any exist they are uploaded for the server
        // to merge; otherwise the server's cart is fetched. Both paths do nothing while logged
        // out.
        List<ShoppingCart> carts = new ArrayList<>();
        List<ShoppingCartActive> cartActives = CartStore.findAll(ShoppingCartActive.class);
        List<ShoppingCartInActive> cartInActives = CartStore.findAll(ShoppingCartInActive.class);
        if (!CollectionUtils.isEmpty(cartActives)) {
            carts.addAll(cartActives);
        }
        if (!CollectionUtils.isEmpty(cartInActives)) {
            carts.addAll(cartInActives);
        }
        if (!CollectionUtils.isEmpty(carts)) {
            uploadCarts(carts, nationwide);
        } else {
            fetchCarts(nationwide);
        }
    }

    /**
     * 上传购物车数据
     *
     * @param carts carts
     */
    public void uploadCarts(List<? extends ShoppingCart> carts, int nationwide) {
        if (UserManager.isLogin()) {
            AppLogger.logInfo("ShoppingCartInteractor", "syncShoppingCart=" + carts);
            JSONObject object = new JSONObject();
            try {
                for (ShoppingCart cart : carts) {
                    // Quantities go as strings keyed by SKU; a SKU appearing twice keeps the last
                    // quantity.
                    object.put("" + cart.getSku(), "" + cart.getQuantity());
                }
                // Errors while building or sending are only logged, so a failed upload leaves the
                // store unchanged.
                HttpClient.request(
                        "ShoppingCartInteractor",
                        "https://cart-api.shop.example/v1/cart/sync2/",
                        null,
                        object,
                        new SyncCartCallback(this, nationwide));
            } catch (Exception e) {
                AppLogger.logException("ShoppingCartInteractor", e);
            }
        }
    }

    /**
     * 加载购物车中的数据
     */
    public void fetchCarts(int nationwide) {
        if (UserManager.isLogin()) {
            try {
                HttpClient.request(
                        "ShoppingCartInteractor",
                        "https://cart-api.shop.example/v1/cart/",
                        null,
                        new LoadCartCallback(this, nationwide));
            } catch (Exception e) {
                AppLogger.logException("ShoppingCartInteractor", e);
            }
        }
    }


    /**
     * Replaces the stored cart with the server's groups; a null or empty list changes nothing.
     * Items of type old get nationwide 0 and items of type all get 1, and the two are pooled. Each
     * known group also updates its title in UserManager.
     */
    void handleSyncResult(int nationwide, List<ShopingCartBeans.SynShooingCartGroupRes> list) {
        if (!CollectionUtils.isEmpty(list)) {
            List<ShoppingCartActive> active = new ArrayList<>();
            List<ShoppingCartInActive> inActive = new ArrayList<>();
            boolean known = false;
            for (ShopingCartBeans.SynShooingCartGroupRes group : list) {
                // Compared case-insensitively; any other type is skipped without error.
                if ("old".equalsIgnoreCase(group.getTrans_type())) {
                    known = true;
                    applyNationwide(group, 0);
                    UserManager.setOldTransTitle(group.getTrans_title());
                    if (group.getActive_item() != null) active.addAll(group.getActive_item());
                    if (group.getInactive_item() != null) inActive.addAll(group.getInactive_item());
                } else if ("all".equalsIgnoreCase(group.getTrans_type())) {
                    known = true;
                    applyNationwide(group, 1);
                    UserManager.setAllTransTitle(group.getTrans_title());
                    if (group.getActive_item() != null) active.addAll(group.getActive_item());
                    if (group.getInactive_item() != null) inActive.addAll(group.getInactive_item());
                }
            }
            // A reply holding only groups of unknown types leaves the local cart as it is.
            if (!known) {
                return;
            }
            // Must run before the deletes below, because it reads the old active rows to carry
            // their checked flags over.
            active = restoreChecked(active);

            // 清除原来的数据 然后重新保存
            CartStore.deleteAll(ShoppingCartActive.class);
            CartStore.deleteAll(ShoppingCartInActive.class);

            // 保存在数据库中
            CartStore.saveAll(active);
            // Saved after both tables are cleared, so no row from before the sync survives.
            CartStore.saveAll(inActive);

            //get notice事件和 state事件
            CartNoticeEvent cartNoticeEvent = new CartNoticeEvent(-1);
            //设置nationState的值
            updateNationState(active, inActive, cartNoticeEvent);


            //合并数据
            List<ShoppingCart> res = new ArrayList<>();
            res.addAll(active);
            res.addAll(inActive);
            //post cartSyncEvent
            EventBus.getDefault()
                    .post(new CartSyncEvent(res, nationwide));

            //清除内存中的缓存
            cache.clear();

            //post cartNoticeEvent
            cartNoticeEvent.notice = CartStore.getNotice();
            // Read after the saves so the notice reflects the new rows; the map was already
            // cleared, so the next lookup reloads from the store.
            EventBus.getDefault().post(cartNoticeEvent);


            //刷新首页购物车提示
            requestHomeCounts();
        }
    }

    /**
     * Scans active carts, then inactive ones only if both kinds haven't been seen yet, stopping as
     * soon as both appear. E.g. one local active cart and one nationwide inactive cart give -1,
     * while all-local carts give 0.
     */
    private void updateNationState(List<ShoppingCartActive> active, List<ShoppingCartInActive> inActive, CartNoticeEvent cartNoticeEvent) {
        boolean local = false, nation = false;
        for (ShoppingCartActive active_Temp : active) {
            if (active_Temp.isNationWide()) {
                nation = true;
            } else {
                local = true;
            }
            if (nation && local) {
                break;
            }
        }
        if (!nation || !local) {
            for (ShoppingCartInActive inActive_Temp : inActive) {
                if (inActive_Temp.isNationWide()) {
                    nation = true;
                } else {
                    local = true;
                }
                if (nation && local) {
                    break;
                }
            }
        }
        cartNoticeEvent.nationState = nationStateOf(nation, local);
    }

    /**
     * Stamps every active and inactive item in the group with the nationwide value; a null group
     * or empty lists are skipped.
     */
    private void applyNationwide(ShopingCartBeans.SynShooingCartGroupRes group, int nationwide) {
        if (group == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(group.getActive_item())) {
            for (ShoppingCart cart : group.getActive_item()) {
                cart.setNationwide(nationwide);
            }
        }
        if (!CollectionUtils.isEmpty(group.getInactive_item())) {
            for (ShoppingCart cart : group.getInactive_item()) {
                cart.setNationwide(nationwide);
            }
        }
    }

    public void clearCache() {
        // Also removes the load marker, so the next ensureCache reloads from the store.
        cache.clear();
    }

    /**
     * 从旧的数据库中恢复 选中的状态
     *
     * @param shoppingCarts 新的数据
     */
    private List<ShoppingCartActive> restoreChecked(List<ShoppingCartActive> shoppingCarts) {
        // Copies checked flags by SKU from the stored active rows; e.g. old {A checked, B
        // unchecked} and new [A, C] give A checked and C unchecked. With no stored active rows,
        // new carts keep the flag they arrived with.
        if (!CollectionUtils.isEmpty(shoppingCarts)) {
            List<ShoppingCartActive> oldActiveShoppingCarts = CartStore.findAll(ShoppingCartActive.class);
            if (!CollectionUtils.isEmpty(oldActiveShoppingCarts)) {
                Map<String, Boolean> checkedMap = new HashMap<>();
                for (ShoppingCartActive cart : oldActiveShoppingCarts) {
                    checkedMap.put(cart.getSku(), cart.isChecked());
                }
                for (ShoppingCartActive cart : shoppingCarts) {
                    Boolean checked = checkedMap.get(cart.getSku());
                    cart.setIsChecked(checked == null ? false : checked);
                }
            }
        }
        return shoppingCarts;
    }

    /**
     * 获取购物车中的价格信息和促销信息
     */
    public void fetchPriceAndPromotion(List<? extends ShoppingCart> carts, boolean vip) {
        // Sent whether or not the user is logged in. A null list throws inside the try, which is
        // only logged, so no request goes out and no PromotionEvent follows.
        AppLogger.logInfo("ShoppingCartInteractor", "getPriceAndPromotion=" + carts);
        JSONObject object = new JSONObject();
        try {
            for (ShoppingCart cart : carts) {
                object.put("" + cart.getSku(), "" + cart.getQuantity());
            }
            HttpClient.request(
                    "ShoppingCartInteractor",
                    "https://cart-api.shop.example/v2/cart/promotion",
                    null,
                    object,
                    new PriceCallback(this, vip));
        } catch (Exception e) {
            AppLogger.logException("ShoppingCartInteractor", e);
        }
    }

    /**
     * 获取购物车信息
     */
    public ShoppingCartInfoCache getCartInfo(String sku) {
        // Unknown SKUs get a fresh default entry (quantity 0, active) that isn't added to the map.
        ensureCache();
        ShoppingCartInfoCache info = cache.get(sku);
        if (info == null) {
            info = new ShoppingCartInfoCache();
        }
        return info;
    }

    /**
     * 缓存未加载时从数据库加载
     */
    public synchronized void ensureCache() {
        // The marker key is present only after a full load; clearCache and handleSyncResult remove
        // it by clearing the map.
        if (!cache.containsKey("SHOPPING_CART_COUNT_CACHE_MARK")) {
            cache.clear();
            List<ShoppingCartActive> actives = CartStore.findAll(ShoppingCartActive.class);
            if (!CollectionUtils.isEmpty(actives)) {
                for (ShoppingCartActive shoppingCartActive : actives) {
                    ShoppingCartInfoCache cartInfoCache = new ShoppingCartInfoCache(shoppingCartActive.getQuantity(), true);
                    cache.put(shoppingCartActive.getSku(), cartInfoCache);
                }
            }
            // Inactive rows load after active ones, so a SKU in both tables ends up marked
            // inactive.
            List<ShoppingCartInActive> inActives = CartStore.findAll(ShoppingCartInActive.class);
            if (!CollectionUtils.isEmpty(inActives)) {
                for (ShoppingCartInActive inActive : inActives) {
                    ShoppingCartInfoCache cartInfoCache = new ShoppingCartInfoCache(inActive.getQuantity(), false);
                    cache.put(inActive.getSku(), cartInfoCache);
                }
            }
            ShoppingCartInfoCache countInfo = new ShoppingCartInfoCache();
            // The marker is a default entry, so getCartInfo on this key would return it like any
            // SKU.
            cache.put("SHOPPING_CART_COUNT_CACHE_MARK", countInfo);
        }
    }

    /**
     * 获取缓存
     */
    public Map<String, ShoppingCartInfoCache> getCache() {
        // Returns the live map including the marker entry; changes by callers affect every later
        // lookup.
        return cache;
    }

    public void refreshPresenter() {
        CartSyncManager manager = new CartSyncManager();
        manager.execute(manager.createSyncTask());
    }

    /**
     * 请求首页购物车促销提示
     */
    public void requestHomeCounts() {
        // Skipped unless the home hint is enabled and the user is logged in.
        if (!GlobalDataManager.isShowHomeYellowHint() || !UserManager.isLogin()) {
            return;
        }
        List<ShoppingCartActive> actives = CartStore.findAll(ShoppingCartActive.class);
        JSONObject jsonObject = new JSONObject();
        if (!CollectionUtils.isEmpty(actives)) {
            for (ShoppingCartActive item : actives) {
                // Quantities go as numbers here, unlike the string values in uploadCarts; an empty
                // cart still sends an empty object.
                jsonObject.put(item.getSku(), item.getQuantity());
            }
        }
        requestHomePromotion(jsonObject);
    }

    public void requestHomePromotion(JSONObject jsonObject) {
        // Has no login check of its own; requestHomeCounts does that before calling.
        HttpClient.request(
                "ShoppingCartInteractor",
                "https://cart-api.shop.example/v2/cart/promotion/home",
                null,
                jsonObject,
                new HomePromotionCallback(this));
    }

}
