/*
 * Robolectric tests of ProductDetailActivity against a local ApiServer, with the shared cart
 * cleared before each test. open() starts the page for a sku, passes soldOut as the is_sec_kill
 * extra, and waits until the server's reply has filled in the product name. The tests cover adding
 * to the cart up to the purchase limit, the disabled button of a sold-out product, and which price
 * is shown large.
 */
package cn.jaldetor.home.view;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.application.R;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;

/** The product detail page against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        CartInteractor.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waiting on the name means each returned activity has loaded, so callers can read any field
     * at once.
     */
    private Activity open(String sku, boolean soldOut) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("sku", sku);
        intent.putExtra("is_sec_kill", soldOut);
        final Activity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_product_name)).getText().length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductAndAddsItToTheCart() throws Exception {
        Activity activity = open("H1002", false);
        assertEquals("智利车厘子 1kg", text(activity, R.id.tv_product_name));
        assertEquals("限购2件", text(activity, R.id.tv_product_limit_hint));
        View add = activity.findViewById(R.id.tv_add_to_shopping_cart);
        // Two taps put 2 of H1002 in the cart, and the count badge shows 2. A third tap hits the
        // limit of 2, so the quantity stays 2 and a toast gives the limit.
        add.performClick();
        add.performClick();
        assertEquals(2, CartInteractor.getInstance().getCartInfo("H1002").totalQuantity);
        assertEquals("2", text(activity, R.id.tv_product_detail_cart_count));
        // a third is over the limit
        add.performClick();
        assertEquals(2, CartInteractor.getInstance().getCartInfo("H1002").totalQuantity);
        assertEquals("该商品限购2件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSoldOutProductCannotBeAdded() throws Exception {
        Activity activity = open("H1003", true);
        assertFalse(activity.findViewById(R.id.tv_add_to_shopping_cart).isEnabled());
        assertEquals("已售罄", text(activity, R.id.tv_add_to_shopping_cart));
    }

    @Test
    public void theBigPriceIsTheMemberPriceOnlyWhereALowerOneExists() throws Exception {
        // H1001 has no lower member price, so its own price 9.9 is shown large and the normal
        // price is hidden. H1002 shows 99 large with ¥129 as the normal price.
        Activity spinach = open("H1001", false);
        assertEquals("9.9", text(spinach, R.id.tv_product_vip_price));
        assertEquals(View.GONE, spinach.findViewById(R.id.tv_product_price_normal).getVisibility());
        Activity cherries = open("H1002", false);
        assertEquals("99", text(cherries, R.id.tv_product_vip_price));
        assertEquals("¥129", text(cherries, R.id.tv_product_price_normal));
    }
}
