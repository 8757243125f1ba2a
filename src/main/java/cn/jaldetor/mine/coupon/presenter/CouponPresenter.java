/*
 * Drives the coupon screen: it builds list and exchange requests and sends them through HttpClient
 * tagged with this presenter, so cancelRequests can cancel them. It routes the responses through
 * CouponListCallback and ExchangeCallback back to the view. All screen data lives in one
 * CouponState, which the callbacks update directly through the package-visible state field. The
 * mode flags and order data must be set before loadPage or exchangeCode, because both read them
 * when building the request.
 */
package cn.jaldetor.mine.coupon.presenter;

import cn.jaldetor.mine.coupon.bean.MyCoupon;
import cn.jaldetor.mine.coupon.state.CouponState;
import cn.jaldetor.mine.coupon.view.CouponView;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.util.CollectionUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 优惠券页面presenter
 *
 */
public class CouponPresenter {

    private final String TAG = getClass().getSimpleName();

    /**
     * Package-visible so the callbacks in this package can reach the view and state without
     * accessors.
     */
    CouponView view;
    CouponState state;

    public CouponPresenter(CouponView view) {
        this.view = view;
        this.state = new CouponState();
    }

    /**
     * 从网络加载优惠券
     *
     * @param pageCode
     * @param pageSize
     */
    public void loadPage(final int pageCode, final int pageSize) {
        Map<String, String> params = buildPageParams(pageCode);
        view.showLoading();
        // The page number also becomes the callback's loadMode, so page 0 replaces the list and
        // later pages append.
        HttpClient.get(this, "https://api.shop.example/v1/customer/voucher/list", params, new CouponListCallback(this, pageCode));
    }

    private Map<String, String> buildPageParams(int pageCode) {

        // The extra status filter is sent only when both flags are set, which initData does when
        // an order opens the screen with no coupons.
        if (isOrderCouponsOnly() && isSelectMode()) {
            return HttpClient.params("page", String.valueOf(pageCode), "status", "3");
        }
        return HttpClient.params("page", String.valueOf(pageCode));

    }

    /**
     * 兑换优惠券
     *
     * @param code       优惠券码
     */
    public void exchangeCode(String code) {

        // In select mode the code is exchanged against the current order, otherwise as a plain
        // code. A null request means the order data could not be built.
        JSONObject data = isSelectMode() ? buildOrderExchangeRequest(code) : buildCodeRequest(code);

        if (data == null) {
            view.showExchangeMessage(false,"兑换码错误");
            return;
        }

        view.showExchangeProgress();

        HttpClient.post(this, "https://api.shop.example/v1/customer/voucher/exchange/code", null, data, new ExchangeCallback(this));

    }


    private JSONObject buildCodeRequest(String code) {

        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("discount_code", code);
            data.put("form", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private JSONObject buildOrderExchangeRequest(String code) {

        JSONObject data = null;
        try {

            List<ShoppingCart> products = JSON.parseArray(getProductsJson(), ShoppingCart.class);

            // With no products there is no order to exchange against, so null is returned and
            // exchangeCode shows an error dialog without sending anything.
            if (products == null || CollectionUtils.isEmpty(products)) return data;

            data = new JSONObject();
            JSONArray jsonProducts = new JSONArray();

            // Only sku and quantity are kept for each product; for example, two cart lines become
            // a products array of two objects.
            for (ShoppingCart product : products) {
                JSONObject jsonProduct = new JSONObject();
                jsonProduct.put("sku", product.getSku());
                jsonProduct.put("quantity", product.getQuantity());
                jsonProducts.add(jsonProduct);
            }

            JSONObject orderInfo = new JSONObject();

            orderInfo.put("products", jsonProducts);
            // CouponActivity sets this from the intent, falling back to -1 when the caller passed
            // none.
            orderInfo.put("address_id", currentAddressId());

            data.put("discount_code", code);
            data.put("form", 1);
            data.put("order_info", orderInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    private int currentAddressId() {
        return state.getAddressId();
    }

    public void setAddressId(int addressId) {
        state.setAddressId(addressId);
    }

    /**
     * 取出优惠券结果
     *
     * @return 优惠券列表
     */
    public List<Coupon> getCoupons() {
        // Returns the live list held in state, so callers see later loads without asking again.
        return state.getCouponResults();
    }

    public void appendCoupons(List<Coupon> coupons) {
        state.appendCoupons(coupons);
    }

    public MyCoupon getMyCoupon() {
        return state.getMyCoupon();
    }


    private String getProductsJson() {
        return state.getProducts();
    }

    public void setProducts(String products) {
        state.setProducts(products);
    }

    public boolean isSelectMode() {
        return state.isSelectMode();
    }

    public void setSelectMode(boolean selectMode) {
        state.setSelectMode(selectMode);
    }

    public boolean isOrderCouponsOnly() {
        return state.isOrderCouponsOnly();
    }

    public void setOrderCouponsOnly(boolean couponsOnly) {
        state.setOrderCouponsOnly(couponsOnly);
    }

    /**
     * Cancels requests sent with this presenter as the tag; CouponActivity calls it from
     * onDestroy.
     */
    public void cancelRequests() {
        HttpClient.cancel(this);
    }

}
