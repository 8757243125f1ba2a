/*
 * Robolectric tests of JaldeTorEventActivity and of the JavaScript interface it registers as "mf",
 * called directly in the way the page's script calls it. open() clears the shared cart cache,
 * starts the activity with title, url, channel and promotion extras, and takes the mf object from
 * the WebView's shadow. The tests check which URL the WebView last loaded, cart changes made
 * through the bridge, the token and navigation calls, and a query parameter of the promotion page.
 */
package cn.jaldetor.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jaldetor.application.R;
import cn.jaldetor.home.presenter.MFEventJSInterface;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.shoppingcart.view.ShoppingCartActivity;

/** The H5 event page and its "mf" bridge, called the way the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
public class JaldeTorEventActivityTest {

    private JaldeTorEventActivity activity;
    private WebView webView;
    private MFEventJSInterface mf;

    @Before
    public void open() {
        // CartInteractor is shared across tests, so clearing it keeps quantities from one test out
        // of the next.
        CartInteractor.getInstance().clearCache();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JaldeTorEventActivity.class);
        intent.putExtra("h5_title", "鲜果节");
        intent.putExtra("h5_url", "http://m.grocery.example/event/fruit");
        intent.putExtra("H5_channel", "101");
        intent.putExtra("H5_promotion_id", "p101");
        activity = Robolectric.buildActivity(JaldeTorEventActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.web_view);
        mf = (MFEventJSInterface) shadowOf(webView).getJavascriptInterface("mf");
    }

    /**
     * Builds the JSON the bridge takes for one cart line. Only sku and quantity vary; price 990,
     * stock 100 and the name and image fields stay fixed.
     */
    private static String item(String sku, int quantity) {
        return "{\"sku\":\"" + sku + "\",\"price\":990,\"quantity\":" + quantity
                + ",\"name\":\"有机菠菜 400g\",\"image\":\"http://img.grocery.example/p/H1001.jpg\",\"vip_price\":0,\"stock\":100}";
    }

    @Test
    public void loadsTheBannerLinkAndRefreshesThePageOnStart() {
        // onCreate loads the link, onStart asks the page to refresh itself
        assertEquals("javascript:doRefresh()", shadowOf(webView).getLastLoadedUrl());
        // onReload loads the h5_url extra again, so it replaces the doRefresh call as the last
        // loaded URL.
        activity.onReload();
        assertEquals("http://m.grocery.example/event/fruit", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void bridgeAddsAndRemovesCartItemsAndReportsTheCart() {
        // After adding 2 and one minus call, the cart should hold 1 of H1001.
        mf.addGoodsToShopCart(item("H1001", 2));
        assertEquals(2, CartInteractor.getInstance().getCartInfo("H1001").totalQuantity);
        // getLocalShopCartGoods returns the whole cart as a JSON array, so the loop looks for the
        // H1001 line among any others.
        JSONArray goods = JSON.parseArray(mf.getLocalShopCartGoods());
        boolean found = false;
        for (int i = 0; i < goods.size(); i++) {
            if ("H1001".equals(goods.getJSONObject(i).getString("sku"))) {
                assertEquals(2, goods.getJSONObject(i).getIntValue("quantity"));
                found = true;
            }
        }
        assertTrue(found);
        mf.minusGoodsFromShopCart(item("H1001", 1));
        assertEquals(1, CartInteractor.getInstance().getCartInfo("H1001").totalQuantity);
    }

    @Test
    public void bridgeGivesTheTokenAndOpensProductCartAndBanners() {
        // getToken should return the token saved in UserManager just before the call.
        UserManager.saveAccessToken("token-h5");
        assertEquals("token-h5", mf.getToken());

        mf.goToProductDetail("H1002", false);
        // Each navigation call starts one activity, and getNextStartedActivity takes them off in
        // the order they were started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H1002", next.getStringExtra("sku"));

        mf.tapShopCart();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A banner of type h5 opens another event activity, with its link passed as h5_url.
        mf.navigateToViewcontroller("{\"name\":\"新人专享\",\"type\":\"h5\",\"link\":\"http://m.grocery.example/event/newcomer\"}");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JaldeTorEventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.grocery.example/event/newcomer", next.getStringExtra("h5_url"));
    }

    @Test
    public void thePromotionPageLoadsItsAddressAlone() {
        // The promotion activity is started with no extras at all.
        WebView page = (WebView) Robolectric.buildActivity(JaldeTorPromotionActivity.class).setup().get()
                .findViewById(R.id.web_view);
        assertEquals("YOUR_DEVICE_DATA", Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("__d"));
    }
}
