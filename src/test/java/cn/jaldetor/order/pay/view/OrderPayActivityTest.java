/*
 * Tests OrderPayActivity end to end against an in-process ApiServer that setUp starts fresh and
 * signs a user into before each test. Each test places an order through CheckoutTestSupport with a
 * pay method and SKU, opens the pay page on that order id, and drives it only by typing into the
 * pay password dialog. Results are then read from the server: the order status, the user's balance
 * in cents, and request counts per path. Delayed navigation is reached by advancing Robolectric's
 * main looper clock, and other waits poll with waitFor. tearDown winds the activity down before
 * stopping the server.
 */
package cn.jaldetor.order.pay.view;

import static cn.jaldetor.order.confirm.CheckoutTestSupport.checkout;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.order;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.payFromBalance;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.placeOrder;
import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jaldetor.application.R;
import cn.jaldetor.groupon.view.GrouponDetailActivity;
import cn.jaldetor.groupon.view.GrouponFragment;
import cn.jaldetor.home.view.InviteFriendActivity;
import cn.jaldetor.server.ApiServer;

/** Order payment: verify, prepay, then the balance with the pay password or a third party. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    private ApiServer server;
    private JSONObject user;
    /**
     * Set only by open; stays null in a test that never opens the page, which is why tearDown
     * checks it.
     */
    private ActivityController<OrderPayActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        user = signIn(server);
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle while the server is still up; the server is stopped in
        // every case.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * The order id travels as the int extra "ORDER_NO_SKIP_TO"; setup() runs create, start and
     * resume, and the controller is kept so tearDown can destroy it.
     */
    private OrderPayActivity open(int orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra("ORDER_NO_SKIP_TO", orderId);
        controller = Robolectric.buildActivity(OrderPayActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Returns null until some dialog has been shown, so tests can poll it to learn that the
     * password dialog is up.
     */
    private static EditText passwordInput() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : (EditText) dialog.findViewById(R.id.et_pay_password);
    }

    @Test
    public void theBalancePaysTheOrderWithThePayPassword() throws Exception {
        int id = placeOrder(server, "mryx_pay", "H1001", 1);
        OrderPayActivity activity = open(id);
        waitFor(() -> passwordInput() != null);
        // Typing six digits is the whole user action here; no confirm button is clicked before the
        // order is expected to be PAID.
        passwordInput().setText("123456");
        // The test treats uploadDialog becoming non-null as the point after which the server has
        // taken the payment.
        waitFor(() -> activity.uploadDialog != null);
        assertEquals("PAID", order(user, id).getString("status"));
        // 9.90 + 5.00 postage out of the seeded 200.00
        assertEquals(20000 - 1490, checkout().balanceOf(user));

        // Advances the main looper clock by 3 seconds so work posted with a delay after payment
        // runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(InviteFriendActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A plain order ends with the page finishing and returning RESULT_OK to its caller.
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void payingAnOrderThatOpensAGroupShowsTheNewGroupInMyGroups() throws Exception {
        // The extra "E201" argument places G2001 so that paying it opens a new group instead of a
        // plain order.
        int id = placeOrder(server, "mryx_pay", "G2001", 1, "E201");
        OrderPayActivity activity = open(id);
        waitFor(() -> passwordInput() != null);
        passwordInput().setText("123456");
        waitFor(() -> activity.uploadDialog != null);
        // the group price 69.00 less the leader's 5.00
        assertEquals(20000 - 6400, checkout().balanceOf(user));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrouponDetailActivity.class.getName(), group.getComponent().getClassName());
        // Builds the group detail page from the exact intent the pay page started, so it sees the
        // same extras.
        GrouponDetailActivity opened = Robolectric.buildActivity(GrouponDetailActivity.class, group).setup().get();
        // The button text 邀请好友参团 is what the test waits for as proof the new group's detail
        // loaded.
        waitFor(() -> "邀请好友参团".equals(((TextView) opened.findViewById(R.id.tv_add_to_shopping_cart)).getText().toString()));

        // A bare FragmentActivity hosts GrouponFragment; commitNow attaches it synchronously, so
        // its views can be searched right after.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GrouponFragment()).commitNow();
        waitFor(() -> host.findViewById(R.id.lv_groupons) != null);
        ((ViewPager) host.findViewById(R.id.vp_product_content)).setCurrentItem(2);
        // lv_my_order is polled for existence as well as for exactly one row, since it may appear
        // only after the page switch.
        waitFor(() -> host.findViewById(R.id.lv_my_order) != null && myGroups(host) == 1);
    }

    /**
     * ListView.getAdapter returns the header/footer wrapper, so those rows are subtracted: a count
     * of 3 with one header and one footer gives 1; no adapter yet gives 0.
     */
    private static int myGroups(FragmentActivity host) {
        ListView list = (ListView) host.findViewById(R.id.lv_my_order);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNothingIsTaken() throws Exception {
        int id = placeOrder(server, "mryx_pay", "H1001", 1);
        OrderPayActivity activity = open(id);
        waitFor(() -> passwordInput() != null);
        // 000000 is not the seeded pay password, so the server refuses it.
        passwordInput().setText("000000");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password leaves the order PENDING, the balance at the full 200.00, and the
        // page open.
        assertEquals("PENDING", order(user, id).getString("status"));
        assertEquals(20000, checkout().balanceOf(user));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alipayAnswersUnpaidAndThePageSaysSo() throws Exception {
        int id = placeOrder(server, "alipay", "H1001", 1);
        OrderPayActivity activity = open(id);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one prepay call is made even though the payment fails.
        assertEquals(1, requests(server, "/v1/pay/order/prepay"));
        assertEquals("PENDING", order(user, id).getString("status"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anOrderNoLongerPayableIsNotPrepaid() throws Exception {
        int id = placeOrder(server, "mryx_pay", "H1001", 1);
        // Pays the order on the server before the page opens, so the page's verify finds it
        // already paid.
        payFromBalance(server, user, id);

        open(id);
        waitFor(() -> requests(server, "/v1/customer/order/verify/" + id) == 1);
        // Gives the page a second after its one verify to issue anything further before counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, requests(server, "/v1/pay/order/prepay"));
        // No password dialog ever appears, so the page never reached the balance step.
        assertNull(passwordInput());
    }
}
