/*
 * Tests MyOrderActivity and OrderDetailActivity against orders made through the local server's
 * checkout routes. Orders are placed with placeOrder, then changed in place through
 * checkout().orders and OrderRoutes.setStatus before a page opens, so the server answers with that
 * state. Lists are read through the activity's presenter, rows through the list adapter, and
 * detail fields through view ids. waitFor polls for replies, and the main looper is advanced where
 * countdowns or replies must run. One page is open at a time, held in controller so tearDown can
 * destroy it.
 */
package cn.jaldetor.order.myorder.view;

import static cn.jaldetor.order.confirm.CheckoutTestSupport.call;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.checkout;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.order;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.payFromBalance;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.placeOrder;
import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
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

import java.time.Duration;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.order.detail.view.OrderDetailActivity;
import cn.jaldetor.order.pay.view.OrderPayActivity;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.OrderRoutes;
import cn.jaldetor.server.Routes;

/** My orders and order detail against the server's orders (made through its checkout). */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    private ApiServer server;
    private JSONObject user;
    /**
     * Whichever list or detail page was opened last; a test that opens a second page destroys the
     * first itself.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        user = signIn(server);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * The registered OrderRoutes, used to move orders between statuses; throws if none is
     * registered.
     */
    static OrderRoutes orders() {
        for (Routes r : Routes.ALL) {
            if (r instanceof OrderRoutes) return (OrderRoutes) r;
        }
        throw new IllegalStateException();
    }

    /**
     * status selects the tab through extra_view_order_status; tab 0 shows both pending and paid
     * orders in these tests.
     */
    private MyOrderActivity openList(int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("extra_view_order_status", status);
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    private OrderDetailActivity openDetail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ORDER_ID", id);
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theListPagesToItsEndAndOpensPayAndDetail() throws Exception {
        int first = placeOrder(server, "alipay", "H1001", 1);
        // Eleven orders in all, one more than the first page holds.
        for (int i = 0; i < 10; i++) placeOrder(server, "alipay", "H1001", 1);
        MyOrderActivity activity = openList(0);
        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lv_my_order);
        // Waits for at least 10, then asserts exactly 10, so a first page holding all eleven would
        // fail.
        waitFor(() -> activity.presenter.getOrders().size() >= 10);
        assertEquals(10, activity.presenter.getOrders().size());

        // The second page brings the eleventh order. The following load must send no further list
        // request, since the last page was reached.
        activity.onLoadMore(list);
        waitFor(() -> activity.presenter.getOrders().size() == 11);
        int asked = requests(server, "/v1/customer/order/list");
        activity.onLoadMore(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no page after the last", asked, requests(server, "/v1/customer/order/list"));

        // Newest first: the last row is the first order, still pending.
        list.layout(0, 0, 480, 100000);
        // Row 10 is built straight from the adapter. Its pay button starts OrderPayActivity, and
        // its detail button starts OrderDetailActivity with the first order's id.
        View row = list.getAdapter().getView(10, null, list);
        row.findViewById(R.id.tv_order_detail_pay_now).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        row.findViewById(R.id.tv_order_detail_see_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getIntExtra("ORDER_ID", 0));
    }

    @Test
    public void aLaterPageKeepsTheCountdownTheServerGave() throws Exception {
        int oldest = placeOrder(server, "alipay", "H1001", 1);
        // The oldest order gets a chrome_info with over_time 3000; with ten newer orders placed
        // after it, it lands alone on the second page.
        checkout().orders.get(oldest).put("chrome_info",
                JSONObject.parseObject("{\"is_give\":0,\"delivery_time\":7200,\"over_time\":3000}"));
        for (int i = 0; i < 10; i++) placeOrder(server, "alipay", "H1001", 1);
        MyOrderActivity activity = openList(0);
        waitFor(() -> activity.presenter.getOrders().size() == 10);
        // Five seconds of main-looper time let the first page's countdowns tick before the second
        // page loads. The later page must still show the server's 3000, not a value reduced by
        // those seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        activity.onLoadMore((LoadMoreListView) activity.findViewById(R.id.lv_my_order));
        waitFor(() -> activity.presenter.getOrders().size() == 11);
        assertEquals(oldest, activity.presenter.getOrder(10).id);
        assertEquals(3000, activity.presenter.getOrder(10).chrome_info.over_time);
    }

    @Test
    public void aStatusTabListsOnlyItsOrders() throws Exception {
        placeOrder(server, "alipay", "H1001", 1);
        int shipped = placeOrder(server, "alipay", "H1001", 1);
        // Only the second order becomes SHIPPED, and tab 3 is expected to list that order alone.
        orders().setStatus(checkout().orders.get(shipped), "SHIPPED");
        MyOrderActivity activity = openList(3);
        waitFor(() -> activity.presenter.getOrders().size() == 1);
        assertEquals(shipped, activity.presenter.getOrder(0).id);
    }

    @Test
    public void theDetailShowsTheOrderAndItsTrace() throws Exception {
        int id = placeOrder(server, "alipay", "H1001", 2);
        JSONObject o = checkout().orders.get(id);
        // PAID then SHIPPED gives a two-step trace, with the shipping code set between them; the
        // page must show the order number and SF1001.
        orders().setStatus(o, "PAID");
        o.put("shipping_code", "SF1001");
        orders().setStatus(o, "SHIPPED");
        OrderDetailActivity activity = openDetail(id);
        LinearLayout trace = (LinearLayout) activity.findViewById(R.id.logistics_linear_layout);
        waitFor(() -> trace.getChildCount() == 2);
        assertEquals(order(user, id).getString("order_no"), text(activity, R.id.tv_order_no));
        assertEquals("SF1001", text(activity, R.id.tv_shipping_code));
        // newest step first
        assertEquals("您的订单已发货，配送员正在配送",
                ((TextView) trace.getChildAt(0).findViewById(R.id.tv_logistics_process)).getText().toString());
    }

    @Test
    public void aBalancePaidTwoHourOrderShowsItsTimesTraceAndCountdown() throws Exception {
        // Paid from the balance with mryx_pay. payFromBalance returns the trade number the detail
        // page must show, along with the server's created and pay times and a single paid trace
        // step.
        int id = placeOrder(server, "mryx_pay", "H1001", 1);
        String trade = payFromBalance(server, user, id);

        OrderDetailActivity detail = openDetail(id);
        LinearLayout trace = (LinearLayout) detail.findViewById(R.id.logistics_linear_layout);
        waitFor(() -> trace.getChildCount() == 1);
        assertEquals("订单已支付，等待仓库发货",
                ((TextView) trace.getChildAt(0).findViewById(R.id.tv_logistics_process)).getText().toString());
        assertEquals(trade, text(detail, R.id.tv_trade_no));
        assertEquals(order(user, id).getString("created_time"), text(detail, R.id.tv_order_create_time));
        assertEquals(order(user, id).getString("pay_time"), text(detail, R.id.tv_pay_time));
        // The detail page is closed before the list opens, since controller holds only one page.
        controller.pause().stop().destroy();

        MyOrderActivity activity = openList(0);
        waitFor(() -> activity.presenter.getOrders().size() == 1);
        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lv_my_order);
        // In the list, this paid order's row shows its created time in the countdown date view and
        // keeps the countdown area visible.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(order(user, id).getString("created_time"),
                ((TextView) row.findViewById(R.id.tv_order_count_down_date)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_order_count_down).getVisibility());
    }

    /**
     * Clicks every item in the latest dialog's menu whose text equals the given one; if nothing
     * matches, nothing is clicked.
     */
    private static void pickMenu(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout items = (LinearLayout) dialog.findViewById(R.id.ll_center_menu_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
        }
    }

    @Test
    public void cancelWithAReasonAndRefuseWithAReason() throws Exception {
        int id = placeOrder(server, "alipay", "H1001", 1);
        // a next-day order: a paid two-hour one is not offered to cancel
        checkout().orders.get(id).put("is_chrome", 0);
        // For a paid next-day order, the service button offers cancel reasons. Picking 不想买了 moves
        // the order to PAID_CANCELED with that reason stored, after which the service area hides.
        orders().setStatus(checkout().orders.get(id), "PAID");
        OrderDetailActivity activity = openDetail(id);
        waitFor(() -> activity.findViewById(R.id.ll_apply_service_area).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_apply_service).performClick();
        pickMenu("不想买了");
        waitFor(() -> "PAID_CANCELED".equals(checkout().orders.get(id).getString("status")));
        assertEquals("不想买了", checkout().orders.get(id).getJSONObject("cancel_reason").getString("content"));
        waitFor(() -> activity.findViewById(R.id.ll_apply_service_area).getVisibility() == View.GONE);

        int shipped = placeOrder(server, "alipay", "H1001", 1);
        orders().setStatus(checkout().orders.get(shipped), "SHIPPED");
        controller.pause().stop().destroy();
        OrderDetailActivity refusing = openDetail(shipped);
        waitFor(() -> requests(server, "/v1/order/trace/0") >= 1);
        // A shipped order's button only tells that it cannot be cancelled; the server refuses it too.
        waitFor(() -> refusing.findViewById(R.id.ll_apply_service_area).getVisibility() == View.VISIBLE);
        refusing.findViewById(R.id.btn_apply_service).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("SHIPPED", order(user, shipped).getString("status"));
        JSONObject body = new JSONObject();
        // A direct cancel call to the server answers code 1, and the order stays SHIPPED.
        assertEquals(1, cn.jaldetor.order.confirm.CheckoutTestSupport.call(server,
                "/v1/order/paid_cancel_order/" + shipped, body).getIntValue("code"));
        // Once the server marks the order DECLINED, a refresh turns the button into 填写拒收原因, and
        // picking 送货太慢 stores that reason as declined_reason.
        orders().setStatus(checkout().orders.get(shipped), "DECLINED");
        ShadowDialog.getLatestDialog().dismiss();
        refusing.onRefresh();
        waitFor(() -> "填写拒收原因".equals(((TextView) refusing.findViewById(R.id.btn_apply_service)).getText().toString()));
        refusing.findViewById(R.id.btn_apply_service).performClick();
        pickMenu("送货太慢");
        waitFor(() -> checkout().orders.get(shipped).containsKey("declined_reason"));
        assertEquals("送货太慢", checkout().orders.get(shipped).getJSONObject("declined_reason").getString("content"));
    }

    @Test
    public void theExpressCountdownReachesZeroAndShowsTheCoupon() throws Exception {
        int id = placeOrder(server, "alipay", "H1001", 1);
        JSONObject o = checkout().orders.get(id);
        orders().setStatus(o, "PAID");
        o.put("is_chrome", 1);
        // over_time is 3 and delivery_time 60, plus a voucher for the coupon view; while the
        // countdown runs, the coupon container stays hidden.
        JSONObject chrome = JSONObject.parseObject("{\"is_give\":0,\"delivery_time\":60,\"over_time\":3,"
                + "\"voucher\":{\"vocher_type_name\":\"超时券\",\"preferential_price\":500,\"end_time\":\"2099-01-01\",\"give_type\":1,\"content\":\"超时赔付\"}}");
        o.put("chrome_info", chrome);
        OrderDetailActivity activity = openDetail(id);
        View countDown = activity.findViewById(R.id.cv_order_count_down_layout);
        waitFor(() -> countDown.findViewById(R.id.ll_order_count_down).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, countDown.findViewById(R.id.ll_order_coupon_container).getVisibility());
        // Advancing the main looper 5 seconds, past the over_time of 3, is expected to hide the
        // countdown and show the coupon instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, countDown.findViewById(R.id.ll_order_count_down).getVisibility());
        assertEquals(View.VISIBLE, countDown.findViewById(R.id.ll_order_coupon_container).getVisibility());
    }

    @Test
    public void anOrderTheServerDoesNotKnowShowsTheRetryPage() throws Exception {
        // No order has id 999999, so the detail page is expected to end on its retry view,
        // tv_refresh.
        OrderDetailActivity activity = openDetail(999999);
        waitFor(() -> activity.findViewById(R.id.tv_refresh) != null && activity.findViewById(R.id.tv_refresh).isShown());
    }
}
