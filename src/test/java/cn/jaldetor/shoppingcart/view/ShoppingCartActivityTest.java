/*
 * Builds the cart activity in Robolectric after seeding the local store, and checks the page the
 * server prices. Before each test an ApiServer is started, both cart tables are emptied and the
 * interactor cache is cleared. The main test logs in and stores one checked and one unchecked
 * item. It waits for the price texts, then checks the list rows, the server's copy of the cart,
 * the promotion row and what checkout passes to the order confirmation page. The other test opens
 * the activity with nothing stored and expects the empty notice.
 */
package cn.jaldetor.shoppingcart.view;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.application.R;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.order.confirm.view.OrderConfirmActivity;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.shoppingcart.interactor.CartInteractorTest;

/** The cart page: list, prices from the server, the checkout button. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    private ApiServer server;
    private ShoppingCartActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing happens before any activity exists, because each test seeds the store first and
        // only then builds the activity.
        server = ApiServer.start();
        CartStore.deleteAll(ShoppingCartActive.class);
        CartStore.deleteAll(ShoppingCartInActive.class);
        CartInteractor.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        // One test logs in and the other does not, so the login is reset after each.
        UserManager.logout();
        server.stop();
    }

    /**
     * Saves an active item with its checked flag. The flag decides whether the item is counted in
     * the price and sent on checkout.
     */
    private static void store(String sku, int price, int quantity, boolean checked) {
        ShoppingCart cart = CartInteractorTest.item(new ShoppingCartActive(), sku, price, quantity);
        cart.setIsChecked(checked);
        CartStore.saveCart(cart);
    }

    private String text(int id) {
        // Used inside waitFor, so the text is read again on every poll.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePageShowsTheCartPricedByTheServerAndChecksOutTheCheckedItems() throws Exception {
        CartInteractorTest.login(server);
        store("H1001", 990, 2, true);
        store("H2001", 3990, 1, false);
        // Built after login and seeding, so the first load sees both items.
        activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_buycar_lists);
        // ¥24.8 agrees with the checked 2 × 990 (19.8) plus the ¥5 post fee. The unchecked H2001
        // is not in it.
        waitFor(() -> "¥24.8".equals(text(R.id.ptv_price)) && "¥5".equals(text(R.id.ptr_post_fee)));
        // Header and footer views are subtracted, so only the two cart rows are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The unchecked item is still uploaded to the server cart.
        assertEquals(Integer.valueOf(1), CartInteractorTest.serverCart().get("H2001"));
        // below the full reduction the server's voucher row shows above the list
        TextView promotion = (TextView) activity.findViewById(R.id.tv_promotion_content);
        assertTrue(promotion.getText().toString().startsWith("满99元减10元"));

        // Checkout starts OrderConfirmActivity with the checked items as a JSON array in the
        // SHOPPING_CART_SKIP_TO extra. Here that is only H1001, with quantity 2.
        activity.findViewById(R.id.ll_checkout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        JSONArray carts = JSON.parseArray(next.getStringExtra("SHOPPING_CART_SKIP_TO"));
        assertEquals(1, carts.size());
        assertEquals("H1001", carts.getJSONObject(0).getString("sku"));
        assertEquals(2, carts.getJSONObject(0).getIntValue("quantity"));

        // select all checks both, a second tap unchecks both
        activity.findViewById(R.id.cb_select_product).performClick();
        activity.findViewById(R.id.cb_select_product).performClick();
        activity.findViewById(R.id.ll_checkout).performClick();
        // With no item checked, checkout shows this toast instead.
        assertEquals("请选择有效商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyCartShowsTheEmptyPage() {
        // With nothing stored, the content switches to the notice view.
        activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        View empty = activity.findViewById(R.id.tv_notice);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(((TextView) empty).getText().toString().contains("购物车"));
    }
}
