/*
 * Backs one product-list tab by loading the tab's products and banners into a ProductListModel and
 * adding or removing cart items through CartInteractor. It also reports which products were on
 * screen and requests arrival reminders. A TickTimer created in the constructor drives a countdown
 * over the model's valid products, and refreshExpiredProducts stops it and reloads once any of
 * them has ended. Cart, order count, coupon and refresh events reach the view while the presenter
 * is registered between onStart and onStop.
 */
package cn.jaldetor.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.model.ProductListModel;
import cn.jaldetor.home.view.ProductListView;
import cn.jaldetor.home.widget.anim.GoodsAnimHelper;
import cn.jaldetor.main.widget.TickTimer;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.mine.event.MineRefreshEvent;
import cn.jaldetor.network.HttpClient;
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

public class ProductPresenter {
	private final String tag = getClass().getSimpleName();
	ProductListView view;
	ProductListModel model;
	private GoodsAnimHelper animHelper;

	public ProductPresenter(ProductListView view) {
		model = new ProductListModel();
		this.view = view;
		this.animHelper = new GoodsAnimHelper(this.view.getAnimContainer(), this.view.getCartTarget());
		// The timer is built before any products load, and startCountDown still waits for valid
		// products.
		this.countDownTimer = new TabSelectCallback(this);
	}

	public void subscribeArrivalRemind(TextView subscribe, JaldeTorProduct.ProductsEntity product) {
		// The entity stored in the TextView's tag travels to SubscribeCallback with the product,
		// but only the product's sku is sent.
		JaldeTorProduct.ProductsEntity productAllEntity = (JaldeTorProduct.ProductsEntity) subscribe.getTag();
		HashMap<String, String> params = new HashMap<>();
		params.put("sku", product.getSku());
		HttpClient.request(this, "http://api.grocery.example/web20/product/arrivalremind/subscribe/APP", params, new SubscribeCallback(this, subscribe, productAllEntity, product));
	}


	public void loadProducts() {
		view.showLoading();
		// The tab id is stored as the model's category name and becomes the last path segment.
		HttpClient.request(this, "http://api.grocery.example/v3/product/category/" + model.getCategoryName(), null, new HomeDataCallback(this));
	}

	public List<JaldeTorProduct.BannerEntity> getBanners() {
		return model.getProductResponse().getBanner();
	}

	public ArrayList<JaldeTorProduct.ProductsEntity> getProducts() {
		return model.getProducts();
	}

	public void addToCart(ShoppingCart cart) {
		// Both list cart calls pass 0 as the second argument, where the detail and web presenters
		// pass -1.
		CartInteractor.getInstance().addCart(cart, 0);
	}

	public void removeFromCart(ShoppingCart cart) {
		CartInteractor.getInstance().removeCart(cart, 0);
	}

	public ShoppingCartInfoCache getCartInfo(String sku) {
		return CartInteractor.getInstance().getCartInfo(sku);
	}

	public void playAddAnim(Activity activity, ImageView imExpand) {
		animHelper.setAnim(activity, imExpand);
	}

	public void onDestroy() {
		HttpClient.cancel(this);
	}

	public void onStart() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public String getTabId() {
		return model.getCategoryName();
	}

	public void setTabId(String value) {
		model.setCategoryName(value);
	}

	public void setCity( Context context) {
		// The city is kept in the model's sort key field.
		model.setSortKey(AppUtils.getCity(context));
	}

	public void reportProductsShown(Context context, int firstVisibleitem, int lastVisibleitem, int basePosition) {
		List<String> spuList = new ArrayList<>();
		List<String> skuList = new ArrayList<>();
		List<String> positions = new ArrayList<>();
		int max = getProducts().size();
		for (int i = firstVisibleitem; i <= lastVisibleitem; i++) {
			// Adapter positions are shifted by basePosition to list indices. With first 3, last 6
			// and base 2, indices 1 to 4 are checked, and any outside the list are skipped.
			int index = i - basePosition;
			if (index >= 0 && index < max) {
				JaldeTorProduct.ProductsEntity goods = getProducts().get(index);
				// Sold-out items and items without a sku are left out, and the three lists stay
				// parallel with one entry per reported product.
				if (!goods.getSell_out() && !FormatUtils.isEmptyText(goods.getSku())) {
					spuList.add(goods.getName());
					skuList.add(goods.getSku());
					positions.add(String.valueOf(index));
				}
			}
		}
		if (!CollectionUtils.isEmpty(spuList))
			AnalyticsEvents.trackProductShow(context, getTabId(), AppAddressManager.getCityCode(), spuList, skuList, positions);
		AppLogger.logWarning(tag, "statisticsProductShow tab id : " + getTabId());
	}

	public boolean hasBanners() {
		// This needs at least two banners, so a single banner gives false.
		return getBanners() != null && getBanners().size() > 1;
	}

	public long getServerTime() {
		return model.getLastRefreshTime();
	}

	private TickTimer countDownTimer;

	public void startCountDown() {
		if (countDownTimer != null && !model.getValidProducts().isEmpty()) {
			countDownTimer.start();
		}
	}

	public void stopCountDown() {
		if (countDownTimer != null) {
			countDownTimer.stop();
		}
	}

	public int getCountDownIndex() {
		// The timer is always set by the constructor, so no null check is made here.
		return countDownTimer.getDigit();
	}

	public void onStop() {
		EventBus.getDefault().unregister(this);
	}

	public void refreshExpiredProducts() {
		List<JaldeTorProduct.ProductsEntity> validProducts = model.getValidProducts();
		if (CollectionUtils.isEmpty(validProducts)) {
			stopCountDown();
			return;
		}
		boolean expired = false;
		for (JaldeTorProduct.ProductsEntity product : validProducts) {
			// A product has ended when the refresh time plus its act_end_time is not after now;
			// for example, 1000 + 500 against 1600 counts as expired. One match is enough to
			// trigger the reload.
			if (getServerTime() + product.getAct_end_time() <= CollectionUtils.getCurrentTime()) {
				expired = true;
			}
		}
		if (expired) {
			stopCountDown();
			loadProducts();
		}
	}

	@Subscribe (threadMode = ThreadMode.MainThread)
	public void onHandleEvent(CartNoticeEvent event) {
		// There is no refresh when the event count is 0 or nationState is 1.
		if (event.count == 0 || event.nationState == 1) return;
		view.onCartChanged();
	}

	@Subscribe
	public void onHandleEvent(OrderCount event) {
		view.showOrderCount(event.getCount());
	}

	@Subscribe
	public void onHandleEvent(CouponEvent event) {
		// Any coupon event marks the model as subscribed before the coupon is shown.
		model.setHasSubscribe(true);
		view.showCoupon(event.coupon);
	}

	@Subscribe
	public void onHandleEvent(MineRefreshEvent event) {
		view.refreshList();
	}


}
