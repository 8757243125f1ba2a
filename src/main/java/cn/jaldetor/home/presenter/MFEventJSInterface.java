/*
 * Object exposed to a WebView's JavaScript. Each @JavascriptInterface method can be called from
 * page script and forwards its arguments unchanged to the MFEventJSCallBack given at construction,
 * returning its result where there is one. Android invokes these methods on the WebView's
 * background bridge thread, not the UI thread.
 */
package cn.jaldetor.home.presenter;

import android.webkit.JavascriptInterface;

import cn.jaldetor.home.view.MFEventJSCallBack;

/**
 * 接受js 调用方法接口（用于与h5交互）
 */
public class MFEventJSInterface {

	MFEventJSCallBack mIMFEventJSCallBack;

	public MFEventJSInterface(MFEventJSCallBack iMFEventJSCallBack) {
		this.mIMFEventJSCallBack = iMFEventJSCallBack;
	}

	@JavascriptInterface
	public String getLocalShopCartGoods() {
		return mIMFEventJSCallBack.getLocalShopCartGoods();
	}

	@JavascriptInterface
	public String getToken() {
		return mIMFEventJSCallBack.getToken();
	}

	@JavascriptInterface
	public void goToProductDetail(String sku, boolean ifNeedLogin) {
		mIMFEventJSCallBack.goToProductDetail(sku, ifNeedLogin);
	}

	@JavascriptInterface
	public void addGoodsToShopCart(String sku) {
		// The string is handed on as-is; HomeJsCallbackImpl parses it as cart item JSON, not a
		// bare sku.
		mIMFEventJSCallBack.addGoodsToShopCart(sku);
	}

	@JavascriptInterface
	public void minusGoodsFromShopCart(String sku) {
		mIMFEventJSCallBack.minusGoodsFromShopCart(sku);
	}

	@JavascriptInterface
	public void tapShopCart() {
		mIMFEventJSCallBack.tapShopCart();
	}

	@JavascriptInterface
	public void navigateToViewcontroller(String jump_type) {
		mIMFEventJSCallBack.navigateToViewcontroller(jump_type);
	}

}
