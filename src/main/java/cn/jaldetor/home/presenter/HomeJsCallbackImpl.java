/*
 * Carries out the requests a web page makes through the JavaScript bridge. It reads and changes
 * the shared cart held by CartInteractor, opens screens through the EventPageCallback view and
 * reports promotion analytics. Share fields are kept in a ShareData instance, and the share
 * getters supply the values passed to the analytics calls. Cart payloads arrive as JSON strings
 * and go through CartItemParser before reaching the cart.
 */
package cn.jaldetor.home.presenter;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.model.ShareData;
import cn.jaldetor.home.view.EventPageCallback;
import cn.jaldetor.home.view.MFEventJSCallBack;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInfoCache;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.parser.CartItemParser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * 接受调用接口的实现的类（用于与h5交互）
 */
public class HomeJsCallbackImpl implements MFEventJSCallBack {

	private final String tag = getClass().getSimpleName();
	private EventPageCallback view;
	private ShareData model;
	/**
	 * One parser is reused for every add and minus call.
	 */
	private CartItemParser cartParser;

	public HomeJsCallbackImpl(EventPageCallback viewImpl) {
		this.view = viewImpl;
		this.model = new ShareData();
		cartParser = new CartItemParser();
	}

	public String getShareTitle() {
		return model.getTitle();
	}

	public void setShareTitle(String shareTitle) {
		model.setTitle(shareTitle);
	}

	public String getShareContent() {
		return model.getContent();
	}

	public void setShareContent(String shareContent) {
		model.setContent(shareContent);
	}

	public String getShareImageUrl() {
		return model.getUrl();
	}

	public void setShareImageUrl(String shareImageUrl) {
		model.setUrl(shareImageUrl);
	}

	public String getShareUrl() {
		return model.getImageUrl();
	}

	public void setShareUrl(String shareUrl) {
		model.setImageUrl(shareUrl);
	}


	public ShareInfo getShareInfo() {
		return model.getShareInfo();
	}

	public void setShareInfo(ShareInfo shareInfo) {
		model.setShareInfo(shareInfo);
	}

	/**
	 * Serializes the cart cache as a JSON array of objects, each with sku (the map key) and
	 * quantity (the entry's totalQuantity). An empty cache yields an empty array, and element
	 * order follows the map's iteration order.
	 */
	@Override
	public String getLocalShopCartGoods() {
		Map<String, ShoppingCartInfoCache> cache = CartInteractor.getInstance().getCache();
		JSONArray array = new JSONArray();
		Set<Map.Entry<String, ShoppingCartInfoCache>> set = cache.entrySet();
		for (Map.Entry<String, ShoppingCartInfoCache> entry : set) {
			JSONObject object = new JSONObject();
			object.put("sku", entry.getKey());
			object.put("quantity", entry.getValue().totalQuantity);
			array.add(object);
		}

		return array.toJSONString();
	}

	@Override
	public String getToken() {
		// Logs each token request before returning the user's token to the page.
		AppLogger.logWarning(tag, "getToken ");
		return UserManager.getToken();
	}

	@Override
	public void goToProductDetail(String sku, boolean ifNeedLogin) {
		// An empty sku skips navigation, but the analytics event below still fires.
		if (!FormatUtils.isEmptyText(sku)) {
			view.openProductDetail(sku, ifNeedLogin);
		}
		AnalyticsEvents.trackViewPromotionDetail(JaldeTorApplication.getInstance(), getShareUrl());

	}

	@Override
	public void addGoodsToShopCart(String shopcart) {
		if (!FormatUtils.isEmptyText(shopcart)) {
			try {
				// A parse failure jumps to the catch, so neither the cart nor analytics is
				// touched, though the warning log after the try still runs.
				ShoppingCart cart = cartParser.parseItem(shopcart);
				addToCartLocal(cart);
				AnalyticsEvents.trackAddCartPromotion(JaldeTorApplication.getInstance(), cart.getSku(), cart.getName(), getShareImageUrl(),
					AppAddressManager.getCityCode(), String.valueOf(cart.getQuantity()), true, getShareUrl());
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.logDebug(tag, "addGoodsToShopCart error");
			}
			AppLogger.logWarning(tag, "addGoodsToShopCart " + shopcart);
		}
	}


	@Override
	public void minusGoodsFromShopCart(String shopcart) {
		if (!FormatUtils.isEmptyText(shopcart)) {
			try {
				ShoppingCart cart = cartParser.parseItem(shopcart);
				removeFromCartLocal(cart);
				// This is the same tracking event as adding, with false marking a removal.
				AnalyticsEvents.trackAddCartPromotion(JaldeTorApplication.getInstance(), cart.getSku(), cart.getName(), getShareImageUrl(), AppAddressManager.getCityCode(), String.valueOf(cart.getQuantity()), false, getShareUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void tapShopCart() {
		view.openShoppingCart();
		AnalyticsEvents.trackViewCartPromotion(JaldeTorApplication.getInstance(), getShareUrl());
	}

	@Override
	public void navigateToViewcontroller(String jump_type) {
		// The jump type string goes to the view unchanged.
		view.navigateTo(jump_type);
	}


	/**
	 * Used by addGoodsToShopCart, this passes -1 as CartInteractor's second argument, as
	 * removeFromCartLocal does.
	 */
	public void addToCartLocal(ShoppingCart cart) {
		CartInteractor.getInstance().addCart(cart, -1);
	}

	public void removeFromCartLocal(ShoppingCart cart) {
		CartInteractor.getInstance().removeCart(cart, -1);
	}
}
