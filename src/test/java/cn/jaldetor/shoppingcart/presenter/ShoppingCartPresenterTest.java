/*
 * Seeds the local cart store, opens the cart through ShoppingCartPresenter the way the page does,
 * and checks what the presenter and its row adapter show as server replies arrive. Before each
 * test an ApiServer is started, both cart tables are emptied and the singleton interactor's cache
 * is cleared. The recording Page view keeps the last value of each callback, and tests poll it
 * with waitFor until sync and price replies have landed. Rows are looked up by SKU and clicked on
 * freshly built adapter views, because syncing can reorder them. tearDown reverses what open()
 * bound and registered, logs out and stops the server.
 */
package cn.jaldetor.shoppingcart.presenter;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.jaldetor.application.R;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.shoppingcart.adapter.ShoppingCartAdapter;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.shoppingcart.interactor.CartInteractorTest;
import cn.jaldetor.shoppingcart.view.ShoppingCartView;

/** The cart list (presenter and its row adapter) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartPresenterTest {

    /** What the cart page shows. */
    static class Page implements ShoppingCartView {
        /**
         * Each field holds the last value the presenter passed to the matching callback. Tests
         * read these fields inside waitFor, so they are polled, not awaited.
         */
        boolean empty;
        PriceAndPromotion price;
        boolean selectAll;
        boolean clearGoneVisible;
        String message;
        /**
         * Sticky: onMain() only ORs into it and nothing clears it, so one callback off the main
         * looper keeps it true for the rest of the test.
         */
        boolean offMain;

        /**
         * Only setContentState and setClearGoneVisible call this, so only those two callbacks are
         * thread-checked.
         */
        private void onMain() {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }

        /**
         * onCartLoadEnd and createView are accepted but not recorded.
         */
        @Override public void onCartLoadEnd() { }
        @Override public void createView(int key) { }
        @Override public void showPriceAndPromotion(PriceAndPromotion data) { price = data; }
        @Override public void setContentState(boolean isVoid) { onMain(); empty = isVoid; }
        @Override public void setClearGoneVisible(boolean visible) { onMain(); clearGoneVisible = visible; }
        @Override public void setSelectAllChecked(boolean checked) { selectAll = checked; }
        @Override public void onResult(String s) { message = s; }
    }

    private ApiServer server;
    private final Page page = new Page();
    private ShoppingCartPresenter presenter;
    private ShoppingCartAdapter adapter;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Both item classes are cleared along with the interactor cache, so no cart from an
        // earlier test shows up in loadCart.
        CartStore.deleteAll(ShoppingCartActive.class);
        CartStore.deleteAll(ShoppingCartInActive.class);
        CartInteractor.getInstance().clearCache();
        // The set-up activity only supplies the context for the adapter and for the ListView that
        // getView builds rows into.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        presenter = new ShoppingCartPresenter(page);
        adapter = new ShoppingCartAdapter(activity, presenter);
        list = new ListView(activity);
    }

    @After
    public void tearDown() {
        // Reverses open(), which binds globally first and registers second.
        presenter.unregister();
        presenter.unbindGlobal();
        UserManager.logout();
        server.stop();
    }

    /**
     * The class passed in decides whether the item is stored as active or as sold-out (inactive);
     * nationwide is 0 or 1 in these tests. Saving puts it where loadCart reads from.
     */
    static ShoppingCart store(ShoppingCart cart, String sku, int price, int quantity, int nationwide) {
        CartInteractorTest.item(cart, sku, price, quantity);
        cart.setNationwide(nationwide);
        CartStore.saveCart(cart);
        return cart;
    }

    /** Opens the cart as the fragment does on resume. */
    private void open() {
        // Same sequence the page uses on resume: global binding and registration come first, and
        // the refresh flag is set before loadCart runs.
        presenter.bindGlobal();
        presenter.register();
        presenter.setNeedsRefresh(true);
        presenter.loadCart();
    }

    private int row(String sku) {
        // Linear search over the presenter's current order. A SKU that is not in the cart fails
        // the test with the SKU as the message.
        for (int i = 0; i < presenter.getCartCount(); i++) {
            if (sku.equals(presenter.getCart(i).getSku())) return i;
        }
        throw new AssertionError(sku);
    }

    private View click(String sku, int id) {
        // A new row view with no convertView for the SKU's current position, so its buttons bind
        // to that item. performClick runs the adapter's handler at once.
        View row = adapter.getView(row(sku), null, list);
        row.findViewById(id).performClick();
        return row;
    }

    private int payPrice() {
        // Needs a price reply to have arrived, because page.price stays null until then.
        return page.price.vip_price_area.pay_price;
    }

    @Test
    public void openingShowsLocalItemsThenServerPricesAndTheSyncedGroups() throws Exception {
        // Logged in, so opening the cart uploads the local items to the server.
        CartInteractorTest.login(server);
        store(new ShoppingCartActive(), "H1001", 990, 2, 0);
        store(new ShoppingCartActive(), "H1003", 5900, 1, 0);
        store(new ShoppingCartActive(), "NW1001", 6990, 1, 0);
        open();
        // These two checks run before any wait, so all three stored items show from the local
        // store alone.
        assertFalse(page.empty);
        assertEquals(3, adapter.getCount());

        // the upload moves the sold-out steak to the sold-out group and the orange to nationwide
        waitFor(() -> page.clearGoneVisible && page.price != null && page.price.vip_price_area.products_price == 8970);
        // 8970 is 2 × 990 + 6990. The sold-out H1003 (5900) is left out of the product price, and
        // here the pay price equals it. After the sync H1003 sits last at index 2, and NW1001 is
        // at index 1.
        assertEquals("H1003", presenter.getCart(2).getSku());
        assertFalse(presenter.getCart(2).isActiveItem());
        assertTrue(presenter.getCart(1).isNationWide());
        assertEquals(8970, payPrice());

        // Row 0 opens its group, so its group header is visible and shows the group title.
        View row = adapter.getView(0, null, list);
        assertEquals("有机菠菜 400g", ((TextView) row.findViewById(R.id.tv_cart_item_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_cart_item_count)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_cart_group).getVisibility());
        assertEquals("2小时达商品", ((TextView) row.findViewById(R.id.tv_cart_group_title)).getText().toString());
        // A sold-out row shows its gone label and hides the quantity controls.
        View gone = adapter.getView(2, null, list);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.tv_cart_item_gone).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.ll_cart_item_count).getVisibility());
    }

    @Test
    public void rowButtonsChangeQuantitiesWithinTheLimitsAndDeleteItems() throws Exception {
        // H1003 starts stored as inactive, so it is in the sold-out group from the start.
        CartInteractorTest.login(server);
        store(new ShoppingCartActive(), "H1002", 12900, 1, 0);
        store(new ShoppingCartInActive(), "H1003", 5900, 1, 0);
        open();
        // Taken once, before any click. The later waits read SKU quantities from this same map.
        Map<String, Integer> serverCart = CartInteractorTest.serverCart();
        // the upload on opening brings the server's limit of H1002 (2 per order)
        waitFor(() -> page.clearGoneVisible && presenter.getCart(0).getProduct_limit() == 2);

        // The expected pay prices, 24800 and 11900, are each 1000 below quantity × 12900 (25800
        // and 12900).
        click("H1002", R.id.tv_cart_item_plus);
        waitFor(() -> Integer.valueOf(2).equals(serverCart.get("H1002")) && payPrice() == 24800);
        assertEquals(2, presenter.getCart(row("H1002")).getQuantity());
        // the limit of 2 holds: no third one, locally or on the server
        click("H1002", R.id.tv_cart_item_plus);
        // No wait is needed here: the toast and the unchanged quantity follow from the click
        // itself.
        assertEquals("该商品限购2件", ShadowToast.getTextOfLatestToast());
        assertEquals(2, presenter.getCart(row("H1002")).getQuantity());

        click("H1002", R.id.tv_cart_item_minus);
        waitFor(() -> Integer.valueOf(1).equals(serverCart.get("H1002")) && payPrice() == 11900);
        // The local store follows as well, with the stored quantity back to 1.
        assertEquals(1, CartInteractorTest.stored("H1002").getQuantity());

        // a sold-out row can be deleted too
        click("H1003", R.id.tv_cart_item_delete);
        // Deleting takes the item out of the store and out of the adapter at once.
        assertNull(CartInteractorTest.stored("H1003"));
        assertEquals(1, adapter.getCount());

        // Minus at quantity 1 removes the item. With nothing left, the page switches to its empty
        // state.
        click("H1002", R.id.tv_cart_item_minus);
        assertTrue(page.empty);
        assertNull(CartInteractorTest.stored("H1002"));
    }

    @Test
    public void checkingCoversActiveItemsAfterASoldOutLocalOne() throws Exception {
        // Nobody logs in, so this is a guest's cart. NW1001 is stored with nationwide 1.
        store(new ShoppingCartActive(), "H1001", 990, 1, 0);
        store(new ShoppingCartInActive(), "H1003", 5900, 1, 0);
        store(new ShoppingCartActive(), "NW1001", 6990, 1, 1);
        open();
        // 7980 is 990 + 6990. The inactive H1003 neither adds to the price nor counts as checked,
        // yet select-all still starts true.
        waitFor(() -> page.price != null && page.price.vip_price_area != null && payPrice() == 7980);
        assertTrue(page.selectAll);
        assertEquals(2, presenter.getCheckedItems().size());

        // Unchecks every active item and writes that to the store, which drops the pay price to 0.
        presenter.toggleSelectAll();
        assertFalse(page.selectAll);
        assertTrue(presenter.getCheckedItems().isEmpty());
        assertFalse(CartInteractorTest.stored("NW1001").isChecked());
        assertEquals(0, payPrice());

        click("NW1001", R.id.cb_cart_item);
        waitFor(() -> payPrice() == 6990);
        // With only NW1001 checked, select-all stays off. Checking H1001 as well turns it back on.
        assertFalse(page.selectAll);
        assertTrue(CartInteractorTest.stored("NW1001").isChecked());
        click("H1001", R.id.cb_cart_item);
        assertTrue(page.selectAll);
        assertEquals(2, presenter.getCheckedItems().size());
    }

    @Test
    public void clearingSoldOutItemsUploadsOnlyTheActiveOnes() throws Exception {
        // H1003 is stored active with quantity 2. The upload on opening turns it sold-out, which
        // shows the clear button.
        CartInteractorTest.login(server);
        store(new ShoppingCartActive(), "H1001", 990, 1, 0);
        store(new ShoppingCartActive(), "H1003", 5900, 2, 0);
        open();
        waitFor(() -> page.clearGoneVisible);
        assertEquals(Integer.valueOf(2), CartInteractorTest.serverCart().get("H1003"));

        // Removes the sold-out item locally and on the server and keeps H1001. The clear button
        // hides once no sold-out rows remain.
        presenter.submitActiveItems();
        waitFor(() -> !page.clearGoneVisible);
        assertEquals(1, presenter.getCartCount());
        assertNull(CartInteractorTest.stored("H1003"));
        assertNull(CartInteractorTest.serverCart().get("H1003"));
        assertNotNull(CartInteractorTest.serverCart().get("H1001"));
    }

    @Test
    public void aGuestsMemberItemsMoveToTheSoldOutGroupOnTheMainThread() throws Exception {
        // A guest's cart holding a member-only item. Loaded from the local store, it still counts
        // as active.
        store(new ShoppingCartActive(), "H1001", 990, 1, 0);
        ShoppingCart member = CartInteractorTest.item(new ShoppingCartActive(), "H1004", 1990, 1);
        member.setVip_product(true);
        CartStore.saveCart(member);
        open();
        assertTrue(presenter.getCart(row("H1004")).isActiveItem());

        // Starts the interactor's refresh directly. Afterwards the member item is in the sold-out
        // group and is stored as inactive.
        CartInteractor.getInstance().refreshPresenter();
        waitFor(() -> page.clearGoneVisible);
        // Stays false only if every content-state and clear-button callback ran on the main
        // looper.
        assertFalse(page.offMain);
        assertFalse(presenter.getCart(row("H1004")).isActiveItem());
        assertTrue(CartInteractorTest.stored("H1004") instanceof ShoppingCartInActive);
    }
}
