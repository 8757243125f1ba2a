/*
 * Robolectric tests of ProductFragment, one home channel page, against a local ApiServer, with the
 * shared cart cleared before each test. open() commits a fragment with a tab_id argument into a
 * bare FragmentActivity and waits until its presenter holds products. Helpers find a product's
 * position by sku, build that row straight from the adapter and read cart quantities. This lets
 * the tests tap row buttons and check the cart, toasts, dialogs, subscriptions, reload requests
 * and countdown rows.
 */
package cn.jaldetor.home.view;

import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jaldetor.application.R;
import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.tracking.SubscribeSKUManager;
import cn.jaldetor.home.bean.SubscribeSKUBean;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.CollectionUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** A home channel page (ProductFragment) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {

    private ApiServer server;
    private FragmentActivity activity;
    private ProductFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        CartInteractor.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(String tabId) throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("tab_id", tabId);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Returns only after the first load, so every test starts with the channel's products in
        // the presenter.
        waitFor(() -> !fragment.presenter.getProducts().isEmpty());
    }

    /**
     * The index in the presenter's list is used directly as the adapter position. A sku that is
     * not present fails the test, with the sku as the message.
     */
    private int position(String sku) {
        for (int i = 0; i < fragment.presenter.getProducts().size(); i++) {
            if (sku.equals(fragment.presenter.getProducts().get(i).getSku())) return i;
        }
        throw new AssertionError(sku);
    }

    private View row(String sku) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_products);
        // Each call builds a new row with no convertView, so a test keeps one view to see its own
        // changes after clicks.
        return list.getAdapter().getView(position(sku), null, list);
    }

    private int cartQuantity(String sku) {
        return CartInteractor.getInstance().getCartInfo(sku).totalQuantity;
    }

    @Test
    public void channelShowsGroupRowsAndProductsOfTheServer() throws Exception {
        open("101");
        // Entry 0 is the flash-sale group row, not a single product: it has an active event and
        // two banners.
        JaldeTorProduct.ProductsEntity group = fragment.presenter.getProducts().get(0);
        assertEquals("今日秒杀", group.getName());
        assertTrue(group.isActEventValid());
        assertEquals(2, group.getBanner().size());
        View row = row("H1001");
        assertEquals("有机菠菜 400g", ((TextView) row.findViewById(R.id.tv_main_item_product_title)).getText().toString());
        // the sold-out steak offers the arrival remind instead of buying
        View steak = row("H1003");
        assertEquals(View.VISIBLE, steak.findViewById(R.id.btn_main_item_has_gone).getVisibility());
        assertEquals(View.GONE, steak.findViewById(R.id.btn_main_item_buy_now).getVisibility());
    }

    @Test
    public void buyNowPlusAndMinusChangeTheCart() throws Exception {
        open("101");
        View row = row("H1001");
        // Trace: buy now gives 1 and shows the plus/minus box; plus gives 2 and count text "2";
        // two minuses give 0 and bring buy now back.
        row.findViewById(R.id.btn_main_item_buy_now).performClick();
        assertEquals(1, cartQuantity("H1001"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_add_or_sub_container).getVisibility());
        row.findViewById(R.id.tv_main_item_add).performClick();
        assertEquals(2, cartQuantity("H1001"));
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_main_item_product_count)).getText().toString());
        row.findViewById(R.id.tv_main_item_sub).performClick();
        row.findViewById(R.id.tv_main_item_sub).performClick();
        assertEquals(0, cartQuantity("H1001"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_main_item_buy_now).getVisibility());
    }

    @Test
    public void buyLimitsRefuseTheAddWithTheirReason() throws Exception {
        open("101");
        // the cherries are limited to 2 an order
        View cherries = row("H1002");
        // Buy now makes 1, the first plus makes 2, and the second plus is refused at the limit of
        // 2.
        cherries.findViewById(R.id.btn_main_item_buy_now).performClick();
        cherries.findViewById(R.id.tv_main_item_add).performClick();
        cherries.findViewById(R.id.tv_main_item_add).performClick();
        assertEquals(2, cartQuantity("H1002"));
        assertEquals("该商品限购2件", ShadowToast.getTextOfLatestToast());
        // the milk needs member level 1; a guest has 0
        row("H1004").findViewById(R.id.btn_main_item_buy_now).performClick();
        // The member-level refusal leaves H1004 out of the cart entirely.
        assertEquals(0, cartQuantity("H1004"));
        assertEquals("会员专享商品，开通会员即可购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribingASoldOutProductShowsTheDialogAndKeepsTheState() throws Exception {
        open("101");
        final TextView button = (TextView) row("H1003").findViewById(R.id.btn_main_item_has_gone);
        // The text changes only once the server answers. After that the button has no click
        // listener, so no second subscribe can be sent. The sku is both kept by
        // SubscribeSKUManager and marked on the product.
        button.performClick();
        waitFor(() -> "已订阅".contentEquals(button.getText()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(button.hasOnClickListeners());
        assertTrue(SubscribeSKUManager.getInstance().getSkuList().contains(new SubscribeSKUBean("H1003")));
        assertTrue(fragment.presenter.getProducts().get(position("H1003")).isSubscibe());
    }

    @Test
    public void aRefusedSubscriptionShowsTheServersMessageAndChangesNothing() throws Exception {
        open("101");
        JaldeTorProduct.ProductsEntity spinach = fragment.presenter.getProducts().get(position("H1001"));
        // A TextView tagged with the product acts as the button, so subscribeArrivalRemind can be
        // called for the in-stock spinach, which the server refuses.
        TextView button = new TextView(activity);
        button.setTag(spinach);
        fragment.presenter.subscribeArrivalRemind(button, spinach);
        waitFor(() -> "商品有货，无需订阅".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spinach.isSubscibe());
        assertFalse(SubscribeSKUManager.getInstance().getSkuList().contains(new SubscribeSKUBean("H1001")));
    }

    @Test
    public void rowTapOpensTheProductDetail() throws Exception {
        open("101");
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_products);
        int position = position("H1002");
        // Passing the row, its position and the same value as id runs the list's item click
        // listener for H1002.
        list.performItemClick(row("H1002"), position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H1002", next.getStringExtra("sku"));
    }

    @Test
    public void anEndedCountdownReloadsTheChannel() throws Exception {
        open("101");
        // while the flash sale runs, the ticking countdown reloads nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests(server, "/v3/product/category/101"));
        // the seconds-left of the flash sale run out now (as if its time had passed)
        fragment.presenter.getProducts().get(0).setAct_end_time(
                CollectionUtils.getCurrentTime() - fragment.presenter.getServerTime());
        // The end time is set to the time elapsed since the server time, so no seconds are left.
        // The next one-second tick should send the second request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> requests(server, "/v3/product/category/101") == 2);
    }

    @Test
    public void pullingTheListDownReloadsTheChannelAndClosesTheHeader() throws Exception {
        open("101");
        PtrFrameLayout ptr = (PtrFrameLayout) fragment.getView().findViewById(R.id.ptr_product);
        // a pull held past the header; no animation, as the test's clock stands still
        ptr.setDurationToCloseHeader(0);
        // Starts a refresh at once with no animation time, which sends the second load of channel
        // 101.
        ptr.autoRefresh(true, 0);
        waitFor(() -> requests(server, "/v3/product/category/101") == 2);
        // the header stays up for its shortest time, then closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void aFlashSaleRowWhoseTimeIsUpShowsNoCountdown() throws Exception {
        open("101");
        // one second left at the last refresh, and that second has passed
        while (CollectionUtils.getCurrentTime() <= fragment.presenter.getServerTime() + 1) Thread.sleep(50);
        fragment.presenter.getProducts().get(0).setAct_end_time(1);
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_products);
        // Row 0 is the flash-sale group. Building it fresh makes the adapter read the expired end
        // time, so the countdown is hidden.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.cv_main_count_down).getVisibility());
    }
}
