/*
 * Drives OrderConfirmActivity against a local ApiServer with a signed-in user (id 20001) and a
 * cart held in the server's CartRoutes. Each test opens the page with the checked lines as a JSON
 * string extra and usually picks an address through a faked UserAddressActivity result. It then
 * waits on server request counts, PrepareEvent counts or on-screen prices before submitting, and
 * inspects the pay page started and the order the server stored. The test registers itself on the
 * default EventBus to count PrepareEvents, and unregisters in tearDown before the activity and
 * server are shut down.
 */
package cn.jaldetor.order.confirm;

import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.order;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.mine.address.view.UserAddressActivity;
import cn.jaldetor.mine.coupon.view.CouponActivity;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.event.PrepareEvent;
import cn.jaldetor.order.confirm.view.OrderConfirmActivity;
import cn.jaldetor.order.pay.view.OrderPayActivity;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.AuthRoutes;
import cn.jaldetor.server.CartRoutes;
import cn.jaldetor.server.Routes;

/** Checkout: the cart's checked lines priced for an address, a coupon and a pay way, then ordered. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    private ApiServer server;
    private JSONObject user;
    private ActivityController<OrderConfirmActivity> controller;
    /**
     * Written by onPrepared on whatever thread EventBus delivers on and read inside waitFor, hence
     * volatile.
     */
    private volatile int pricesShown;

    /**
     * Counts each PrepareEvent. Compared with the server's count of prepare requests, it tells
     * when every price request has reached the page.
     */
    @Subscribe
    public void onPrepared(PrepareEvent event) {
        pricesShown++;
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        user = signIn(server);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The server cart of user 20001, the id signIn seeds. Tests put lines into it and later check
     * which lines remain. Throws if no CartRoutes is registered.
     */
    private static Map<String, Integer> serverCart() {
        for (Routes r : Routes.ALL) {
            if (r instanceof CartRoutes) return ((CartRoutes) r).cartOf("20001");
        }
        throw new IllegalStateException();
    }

    private OrderConfirmActivity open(String lines) {
        return open(new Intent().putExtra("SHOPPING_CART_SKIP_TO", lines));
    }

    /**
     * Fills in the component so any intent works, and setup() drives the activity through create,
     * start and resume; the controller is kept for tearDown.
     */
    private OrderConfirmActivity open(Intent intent) {
        controller = Robolectric.buildActivity(OrderConfirmActivity.class, intent.setClass(
                RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)).setup();
        return controller.get();
    }

    private void pickAddress(OrderConfirmActivity activity, int id) throws Exception {
        // the address list's answer (no address chosen yet) comes first
        waitFor(() -> requests(server, "/v2/checkout/prepare") > 0);
        // With no address chosen, the empty-address area opens the address picker for a result.
        // The faked reply carries a UserAddress with the wanted id.
        activity.findViewById(R.id.address_empty_layout).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(UserAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        UserAddress address = new UserAddress();
        address.id = id;
        address.name = "张三";
        address.phone_number = "13800138000";
        shadow.receiveResult(started.intent, 10, new Intent().putExtra("selected_address", address));
    }

    @Test
    public void checkedLinesArePricedAndOrderedWithTheChosenCouponAndPayWay() throws Exception {
        // The server cart holds both lines, so the test can see that ordering removes only what
        // was bought.
        serverCart().put("H1001", 2);
        serverCart().put("H1003", 1);
        OrderConfirmActivity activity = open("[{\"sku\":\"H1001\",\"quantity\":2,\"name\":\"有机菠菜 400g\",\"price\":990},"
                + "{\"sku\":\"H1003\",\"quantity\":1,\"name\":\"澳洲谷饲牛排 200g\",\"price\":5900}]");
        pickAddress(activity, 1);
        // the price for the default address may still be on its way: the coupon goes on the last one
        waitFor(() -> requests(server, "/v2/checkout/prepare") >= 2
                && pricesShown == requests(server, "/v2/checkout/prepare"));
        // 2 x 9.90 + 5.00 postage - the best usable coupon (15.00); the sold-out steak is listed as failed
        waitFor(() -> text(activity, R.id.ptv_all_price_final_footer).contains("9.8"));
        // A dialog is expected to be open once that price has shown.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.tv_coupon).performClick();
        ShadowActivity.IntentForResult couponPick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CouponActivity.class.getName(), couponPick.intent.getComponent().getClassName());
        Coupon coupon = new Coupon();
        coupon.user_voucher_id = "9003";
        coupon.voucher_name = "免配送费";
        shadowOf(activity).receiveResult(couponPick.intent, 1, new Intent().putExtra("selected_coupon", coupon));
        // After coupon 9003 replaces the best one, the total is expected to read 18.8. Prices here
        // are in hundredths (990 is 9.90), so this matches the pay_price of 1880 checked below.
        waitFor(() -> text(activity, R.id.ptv_all_price_final_footer).contains("18.8"));

        // Calls the time-picker callback directly; only the 明天 label is checked on screen.
        activity.onTimeSelected(1, 11, 13, "明天", false, 1, 2);
        assertTrue(text(activity, R.id.tv_send_to_time).contains("明天"));
        activity.findViewById(R.id.iv_alipay).performClick();
        activity.findViewById(R.id.ll_checkout).performClick();

        // Submitting creates the order and then starts the pay page for a result. The order id
        // comes in the ORDER_NO_SKIP_TO extra, and reads 0 if the extra is missing.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        int id = pay.intent.getIntExtra("ORDER_NO_SKIP_TO", 0);
        JSONObject order = order(user, id);
        // The alipay button is expected to store the pay type alipay_plus.
        assertEquals("alipay_plus", order.getString("pay_type"));
        assertEquals(1880, order.getJSONObject("price_area").getIntValue("pay_price"));
        // Only H1001 is ordered, so the server cart loses H1001 and keeps H1003.
        assertEquals(1, order.getJSONArray("order_items").size());
        assertFalse(serverCart().containsKey("H1001"));
        assertTrue(serverCart().containsKey("H1003"));

        // A RESULT_OK reply from the pay page finishes the checkout page.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // the order's event report reaches the events sink
        waitFor(() -> auth().events.stream().anyMatch(e -> "submit_order".equals(e.getString("lable"))));
    }

    private static AuthRoutes auth() {
        for (Routes r : Routes.ALL) {
            if (r instanceof AuthRoutes) return (AuthRoutes) r;
        }
        throw new IllegalStateException();
    }

    @Test
    public void aPresaleIsAtItsOwnPriceAndCartLinesGetThePromotion() throws Exception {
        // A presale opened with order_type 1 and its event id; the price shown is expected to
        // contain 299.
        OrderConfirmActivity presale = open(new Intent().putExtra("SHOPPING_CART_SKIP_TO", "[{\"sku\":\"HS02\",\"quantity\":1}]")
                .putExtra("order_type", 1).putExtra("event_id", "EV-HS02"));
        pickAddress(presale, 1);
        waitFor(() -> text(presale, R.id.ptv_all_price).contains("299"));
        // Closed before the second page opens, because controller is reassigned and tearDown
        // destroys only the last page.
        controller.pause().stop().destroy();

        // 129.00 reaches the cart's 满99元减10元, listed before the coupon
        serverCart().put("H1002", 1);
        OrderConfirmActivity cart = open("[{\"sku\":\"H1002\",\"quantity\":1}]");
        pickAddress(cart, 1);
        // Two discount rows are expected, with the cart promotion first.
        android.view.ViewGroup discounts = (android.view.ViewGroup) cart.findViewById(R.id.ll_discount_box);
        waitFor(() -> discounts.getChildCount() == 2);
        assertEquals("满99元减10元", ((TextView) discounts.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void submitNeedsAnAddressAndBackAsksBeforeLeaving() throws Exception {
        // No address is picked here. After the first prepare request, submitting must stop at the
        // 请选择地址 warning and send no gen/order request.
        OrderConfirmActivity activity = open("[{\"sku\":\"H1001\",\"quantity\":1}]");
        waitFor(() -> requests(server, "/v2/checkout/prepare") > 0);
        activity.findViewById(R.id.ll_checkout).performClick();
        assertEquals("请选择地址", text(activity, R.id.tv_warning_msg));
        assertEquals(0, requests(server, "/v2/checkout/gen/order"));

        // Back does not finish the page; a confirming dialog is expected instead.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOrderOverTheBuyLimitIsRefused() throws Exception {
        // Three of H1002 exceed its buy limit. The order request is still sent, and once the main
        // looper has run its reply, no pay page has been started.
        OrderConfirmActivity activity = open("[{\"sku\":\"H1002\",\"quantity\":3}]");
        pickAddress(activity, 1);
        waitFor(() -> text(activity, R.id.ptv_all_price_final_footer).length() > 0);
        activity.findViewById(R.id.ll_checkout).performClick();
        waitFor(() -> requests(server, "/v2/checkout/gen/order") > 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aFailedOrderRequestSaysSo() throws Exception {
        // This route override makes every gen/order call answer 500, and the page is expected to
        // show 操作失败.
        server.route("v2/checkout/gen/order", call -> { throw new ApiServer.Refusal(500, "down"); });
        OrderConfirmActivity activity = open("[{\"sku\":\"H1001\",\"quantity\":1}]");
        pickAddress(activity, 1);
        waitFor(() -> text(activity, R.id.ptv_all_price_final_footer).length() > 0);
        activity.findViewById(R.id.ll_checkout).performClick();
        waitFor(() -> "操作失败".equals(text(activity, R.id.tv_warning_msg)));
    }
}
