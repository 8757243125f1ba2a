/*
 * Runs one product tab: loadProducts fetches the tab's category, ProductCallback fills the model
 * and view through the package-private fields, and a TickTimer pushes its ticks to the view while
 * activity products exist. It also routes cart changes to CartInteractor, sends arrival-remind
 * subscriptions answered by SubscribeCallback, reports product impressions, and reacts to cart,
 * order count, coupon and refresh events. setTabId must run before loadProducts, since the URL is
 * built from the category id.
 */
package cn.jaldetor.nationwide.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.anim.GoodsAnimHelper;
import cn.jaldetor.main.widget.TickTimer;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.mine.event.MineRefreshEvent;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.nationwide.model.NationWideProductModel;
import cn.jaldetor.nationwide.view.NationWideProductView;
import cn.jaldetor.order.count.OrderCount;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInfoCache;
import cn.jaldetor.shoppingcart.event.CartNoticeEvent;
import cn.jaldetor.shoppingcart.event.CouponEvent;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NationWideProductPresenter {

    NationWideProductView view;
    private GoodsAnimHelper animHelper;
    private TickTimer tabListener;
    /**
     * Created eagerly, so its category id starts as null and a load before setTabId builds a URL
     * ending in "null".
     */
    NationWideProductModel model = new NationWideProductModel();
    private final String logTag = getClass().getSimpleName();

    public NationWideProductPresenter(NationWideProductView view) {
        this.view = view;
        // The view must already supply its cart view and badge here, because the animation helper
        // is built once from them.
        this.animHelper = new GoodsAnimHelper(this.view.getCartView(), this.view.getCartBadge());
        this.tabListener = new TabSelectPresenterListener(this);
    }

    public void subscribeArrivalRemind(final TextView notifyView, final JaldeTorProduct.ProductsEntity product) {
        // The view's tag must hold a ProductsEntity or this cast throws. The tag entity goes to
        // the callback's product field and the argument to its subscribedProduct field, so the
        // callback records the tag entity's SKU and flags the argument, while the request carries
        // the argument's SKU.
        final JaldeTorProduct.ProductsEntity subscribedProduct = (JaldeTorProduct.ProductsEntity) notifyView.getTag();
        HashMap<String, String> params = new HashMap<>();
        params.put("sku", product.getSku());
        HttpClient.request(logTag, "http://api.shop.example/web20/product/arrivalremind/subscribe/APP", params,
                new SubscribeCallback(this, notifyView, subscribedProduct, product)
        );
    }


    public void loadProducts() {
        // The view is put into its empty state before the request; ProductCallback later shows
        // content or the error state.
        view.onDataEmpty();
        String url = "http://api.shop.example/v3/product/category/" + model.getCategoryId();
        HttpClient.request(this, url, null, new ProductCallback(this));
    }


    public List<JaldeTorProduct.BannerEntity> getBanners() {
        return model.getProduct().getBanner();
    }

    public ArrayList<JaldeTorProduct.ProductsEntity> getProducts() {
        return model.getProducts();
    }


    public void addToCart(ShoppingCart cart) {
        CartInteractor.getInstance().addCart(cart, 2);
    }


    public void removeFromCart(ShoppingCart cart) {
        CartInteractor.getInstance().removeCart(cart, 2);
    }


    public ShoppingCartInfoCache getCartInfo(String sku) {
        return CartInteractor.getInstance().getCartInfo(sku);
    }


    public void startGoodsAnim(Activity activity, ImageView imageView) {
        animHelper.setAnim(activity, imageView);
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public String getTabId() {
        return model.getCategoryId();
    }

    public void setTabId(String tabId) {
        model.setCategoryId(tabId);
    }

    public void initTabId(Context context) {
        model.setTabId(AppUtils.getCity(context));
    }

    public void reportProductShow(Context context, int firstPosition, int endPosition, int horizontalFragmentPosition) {
        List<String> productNames = new ArrayList<>();
        List<String> skuList = new ArrayList<>();
        List<String> positions = new ArrayList<>();

        int size = getProducts().size();
        // Loop positions are list positions; with first 3, end 8 and offset 2 the product indices
        // are 1 to 5, each used only if it lies within the product list.
        for (int position = firstPosition; position < endPosition; position++) {
            // list position shifted back by the header offset
            int productIndex = position - horizontalFragmentPosition;
            if (productIndex >= 0 && productIndex < size) {
                JaldeTorProduct.ProductsEntity entity = getProducts().get(productIndex);
                // Sold-out products and those without a SKU are skipped, and the recorded position
                // is the product index, not the list position.
                if (!entity.getSell_out() && !FormatUtils.isEmptyText(entity.getSku())) {
                    productNames.add(entity.getName());
                    skuList.add(entity.getSku());
                    positions.add(String.valueOf(productIndex));
                }
            }
        }
        // Nothing is tracked when no product qualifies, but the log line below is written in every
        // case.
        if (!CollectionUtils.isEmpty(productNames)) {
            AnalyticsEvents.trackProductShow(context, getTabId(), AppAddressManager.getCityCode(), productNames, skuList, positions);
        }
        AppLogger.logWarning(logTag, "statisticsProductShow tab id : " + getTabId());

    }

    public boolean hasMultipleBanners() {
        return getBanners() != null && getBanners().size() > 1;
    }

    public long getRefreshInterval() {
        // Returns the last refresh time in seconds from the model, not a duration.
        return model.getLastRefreshTime();
    }

    public void startBannerScroll() {
        // The timer starts only when the model holds activity products, so it is not started for a
        // tab without them.
        if (this.tabListener != null && !model.getActProducts().isEmpty()) {
            this.tabListener.start();
        }
    }

    public void stopBannerScroll() {
        if (this.tabListener != null) {
            this.tabListener.stop();
        }
    }

    public int getBannerPosition() {
        return this.tabListener.getDigit();
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    public void checkRefreshExpired() {
        List<JaldeTorProduct.ProductsEntity> actProducts = model.getActProducts();
        if (CollectionUtils.isEmpty(actProducts)) {
            this.stopBannerScroll();
        } else {
            boolean actExpired = false;

            for (JaldeTorProduct.ProductsEntity entity : actProducts) {
                // An activity counts as expired once the last refresh time plus its end time
                // reaches the current time; refresh 1,000 plus end 300 against a current time of
                // 1,300 is expired. Any one expired entity triggers a single stop and reload after
                // the loop.
                if (getRefreshInterval() + entity.getAct_end_time() <= CollectionUtils.getCurrentTime()) {
                    actExpired = true;
                }
            }

            if (actExpired) {
                this.stopBannerScroll();
                this.loadProducts();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHandleEvent(CartNoticeEvent event) {
        // Delivered on the main thread; events with count 2 or a zero nation state leave the view
        // alone.
        if (event.count != 2
                && event.nationState != 0) {
            view.refreshCartItems();
        }
    }

    @Subscribe
    public void onHandleEvent(OrderCount orderCount) {
        view.refreshList(orderCount.getCount());
    }


    @Subscribe
    public void onHandleEvent(CouponEvent couponEvent) {
        model.setRefreshed(true);
        view.showCoupon(couponEvent.coupon);
    }

    @Subscribe
    public void onHandleEvent(MineRefreshEvent event) {
        view.onEmptyAction();
    }

}
