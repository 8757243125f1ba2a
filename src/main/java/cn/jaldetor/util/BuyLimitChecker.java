package cn.jaldetor.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.bean.ProductDetail;
import cn.jaldetor.home.view.JaldeTorEventActivity;
import cn.jaldetor.main.bean.AdBean;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.shoppingcart.event.CartNoticeEvent;
import de.greenrobot.event.EventBus;

/**
 * 购买限制检查, and the helpers around buying: the user's member level, cart items built from
 * products, banner pages and the manifest's configuration values.
 */
public class BuyLimitChecker {

    /** JaldeTorEventActivity, the page a banner opens (extras as its start method puts them). */

    /** 客服页面 */
    private static final String KEFU_URL = "https://kefu.grocery.example/chat";

    /**
     * Checks whether one more of a product may go into the cart, telling the user why not.
     *
     * @param userLevel      the user's member level
     * @param permission     the member level the product needs
     * @param permissionHint shown when the level is too low (a default text when empty)
     * @param totalCount     the quantity the cart would hold
     * @param limit          the most one order may hold (0: no limit)
     * @param vipProduct     a member product, limited by seckill instead
     * @param seckill        the most one member may buy of a member product (0: no limit)
     */
    public static boolean check(int userLevel, int permission, String permissionHint, int totalCount, int limit,
                                boolean vipProduct, int seckill) {
        if (permission > userLevel) {
            ScreenUtils.showToast(TextUtils.isEmpty(permissionHint) ? "您暂无购买权限" : permissionHint);
            return false;
        }
        if (vipProduct && seckill > 0 && totalCount > seckill) {
            ScreenUtils.showToast(String.format("会员商品限购%d件", seckill));
            return false;
        }
        if (limit > 0 && totalCount > limit) {
            ScreenUtils.showToast(String.format("该商品限购%d件", limit));
            return false;
        }
        return true;
    }

    /** The permission part of check, for the user's current member level. */
    public static boolean check(int permission) {
        return check(GlobalDataManager.getInstance().getLevel(), permission, null, 0, 0, false, 0);
    }

    /** 会员等级, as the server last reported it; check reads it back. A change reprices the cart notice. */
    public static void setMemberLevel(int level) {
        if (level != GlobalDataManager.getInstance().getLevel()) {
            GlobalDataManager.getInstance().setLevel(level);
            EventBus.getDefault().post(new CartNoticeEvent(-1, CartStore.getNotice(), -1));
        }
    }

    /** A cart item of a list product, with quantity count; limits as CartItemParser takes them. */
    public static ShoppingCart createShoppingCart(JaldeTorProduct.ProductsEntity product, int count, boolean isActive) {
        ShoppingCart cart = isActive ? new ShoppingCartActive() : new ShoppingCartInActive();
        cart.setSku(product.getSku());
        cart.setName(product.getName());
        cart.setImage(product.getImage());
        cart.setPrice(product.getPrice());
        cart.setVip_price(product.getVip_price());
        cart.setVip_product(product.getVip_product());
        cart.setProduct_limit(product.getProductLimit());
        cart.setLimit(product.getVip_product() ? product.getSeckill_limit() : product.getProductLimit());
        cart.setQuantity(count);
        cart.setIsChecked(true);
        return cart;
    }

    /** The cart line for count of a product shown on its detail page. */
    public static ShoppingCart buildCart(ProductDetail detail, int count, boolean isActive) {
        ShoppingCart cart = isActive ? new ShoppingCartActive() : new ShoppingCartInActive();
        cart.setSku(detail.getSku());
        cart.setName(detail.getName());
        cart.setImage(detail.getImage());
        cart.setPrice(detail.getPrice());
        cart.setVip_price(detail.getVip_price());
        cart.setVip_product(detail.getVip_product());
        cart.setProduct_limit(detail.getProductLimit());
        cart.setLimit(detail.getVip_product() ? detail.getSeckill_limit() : detail.getProductLimit());
        cart.setQuantity(count);
        cart.setIsChecked(true);
        return cart;
    }

    /** Opens a banner's page and records the click under label, with the channel it was in. */
    public static void handleBannerClick(JaldeTorProduct.BannerEntity banner, Activity activity, String channel, String label) {
        if (banner == null || TextUtils.isEmpty(banner.getLink())) return;
        ThirdAnalysisManager.onEvent(activity, "click_banner", label,
                ThirdAnalysisManager.buildStringMap("channel", channel, "name", banner.getName(), "link", banner.getLink()));
        JaldeTorEventActivity.start(activity, channel, banner.getName(), banner.getLink(), banner.getPromotion_id(),
                banner.getShare_invite_content());
    }

    /** Opens the page of a tapped start-up ad and records the click under label. */
    public static void handleAdClick(AdBean ad, Activity activity, String channel, String label) {
        if (ad == null || TextUtils.isEmpty(ad.getUrl())) return;
        ThirdAnalysisManager.onEvent(activity, "click_ad", label,
                ThirdAnalysisManager.buildStringMap("channel", channel, "type", ad.getType(), "link", ad.getUrl()));
        JaldeTorEventActivity.start(activity, channel, ad.getTitle(), ad.getUrl(), "", null);
    }

    /** An image url scaled to scale percent by the image server (qiniu imageMogr2). */
    public static String buildScaledUrl(String url, int scale) {
        if (TextUtils.isEmpty(url) || scale <= 0 || scale >= 100) return url;
        return url + (url.contains("?") ? "|" : "?") + "imageMogr2/thumbnail/!" + scale + "p";
    }

    public static String getKefuUrl() {
        return KEFU_URL;
    }

    /** A meta-data value of the application in the manifest; null when it is not there. */
    public static String getConfigValue(String key) {
        try {
            JaldeTorApplication app = JaldeTorApplication.getInstance();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) return null;
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
