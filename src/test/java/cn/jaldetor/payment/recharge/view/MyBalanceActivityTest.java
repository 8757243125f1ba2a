/*
 * Exercises MyBalanceActivity as user 20001, who starts with a balance of 20000, two store cards
 * and a bound pay password. The presenter loads the balance, store cards and bills, and it pages
 * the bills 20 at a time through /v1/recharge/bill/search. It opens RechargeActivity for a card
 * after the pay-password check, and it applies invite codes, after which balance and bills
 * refresh. Results are read through the presenter, and server traffic is counted with requests.
 */
package cn.jaldetor.payment.recharge.view;

import static cn.jaldetor.order.confirm.CheckoutTestSupport.call;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.checkout;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.order;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.payFromBalance;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.placeOrder;
import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.payment.WalletTestSupport;
import cn.jaldetor.payment.recharge.bean.BillingAccount;
import cn.jaldetor.server.ApiServer;

/** The balance page: balance, store cards, the user's bills paged, invite code. */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {

    private ApiServer server;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        user = WalletTestSupport.signIn(server, 20001, "13800138000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsBalanceCardsAndBillsAndTakesAnInviteCode() throws Exception {
        MyBalanceActivity activity = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // page_size reaching 20 marks the first bill page as applied; the request count alone
        // could be seen before the reply is handled.
        waitFor(() -> requests(server, "/v1/recharge/bill/search") == 1 && activity.presenter.getBillingAccount().page_size == 20);
        assertEquals(0, activity.presenter.getBillingAccount().results.size());
        assertEquals(20000, activity.presenter.getBalance().money);
        assertEquals(2, activity.presenter.getStoreList().size());

        // a store card goes through the pay-password check (bound here) to the recharge page
        waitFor(() -> activity.findViewById(R.id.btn_recharge) != null);
        activity.findViewById(R.id.btn_recharge).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Exactly one pay-password verify request comes before RechargeActivity starts, and the
        // chosen card travels as a serializable extra.
        assertEquals(1, requests(server, "/v1/recharge/verify/pay/pwd"));
        android.content.Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("card100", ((cn.jaldetor.payment.recharge.bean.RechargeCard)
                recharge.getSerializableExtra("extra_recharge_card")).internal_id);

        // the second page of bills is appended to the first (here: nothing more)
        activity.presenter.loadNextBillPage();
        waitFor(() -> requests(server, "/v1/recharge/bill/search") == 2);
        // The empty second page leaves the list as it was.
        assertEquals(0, activity.presenter.getBillingAccount().results.size());

        EditText code = (EditText) activity.findViewById(R.id.et_invite_code);
        // A code of only spaces sends nothing: after two clicks the server has seen one invite
        // request, the one for JD8888.
        code.setText("  ");
        activity.findViewById(R.id.btn_use_invite_code).performClick();
        code.setText("JD8888");
        activity.findViewById(R.id.btn_use_invite_code).performClick();
        waitFor(() -> activity.presenter.getBillingAccount().results.size() == 1);
        assertEquals(1, requests(server, "/web20/user/useInviteCode"));
        // The reward adds 1000 on the server. Without reopening, the page shows the same 21000 and
        // a single bill named 邀请奖励.
        assertEquals(21000, checkout().balanceOf(user));
        assertEquals(21000, activity.presenter.getBalance().money);
        assertEquals("邀请奖励", activity.presenter.getBillingAccount().results.get(0).change_type_name);

        // a code is used once
        code.setText("JD8888");
        activity.findViewById(R.id.btn_use_invite_code).performClick();
        // Using the code again is refused with a toast and leaves the balance at 21000.
        waitFor(() -> "您已使用过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21000, checkout().balanceOf(user));
    }

    @Test
    public void theBillsAreTheUsersOwnPaymentsAndRefundsWithTheirDates() throws Exception {
        // another user's invite reward stays theirs
        WalletTestSupport.signIn(server, 20002, "13900139000");
        // This request goes out as user 20002, and its reward must not appear among user 20001's
        // bills.
        assertEquals(0, call(server, "/web20/user/useInviteCode?inviteCode=JD6666", null).getIntValue("code"));
        // Signing in again points the shared token back at 20001, so the orders below are placed
        // and paid as that user.
        user = WalletTestSupport.signIn(server, 20001, "13800138000");
        int paidId = placeOrder(server, "mryx_pay", "H1001", 1);
        payFromBalance(server, user, paidId);
        int cancelledId = placeOrder(server, "mryx_pay", "H1001", 2);
        payFromBalance(server, user, cancelledId);
        // Cancelling the second order after payment produces a refund bill.
        assertEquals(0, call(server, "/v1/order/paid_cancel_order/" + cancelledId, new JSONObject()).getIntValue("code"));
        JSONObject paid = order(user, paidId);
        JSONObject cancelled = order(user, cancelledId);

        MyBalanceActivity activity = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        waitFor(() -> activity.presenter.getBillingAccount().page_size == 20 && activity.presenter.getBalance() != null);
        List<BillingAccount.ResultsEntity> bills = activity.presenter.getBillingAccount().results;
        assertEquals(3, bills.size());
        // Bills come newest first: the refund, then the cancelled order's payment, then the first
        // order's payment. Each amount is the order's pay_price, and each date is the order's own
        // time, including seconds.
        JSONObject[] orders = {cancelled, cancelled, paid};
        String[] names = {"退款", "余额支付", "余额支付"};
        String[] dates = {cancelled.getString("paid_canceled_time"), cancelled.getString("pay_time"), paid.getString("pay_time")};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], bills.get(i).change_type_name);
            assertEquals(orders[i].getJSONObject("price_area").getIntValue("pay_price"), bills.get(i).amount);
            assertEquals(dates[i], bills.get(i).data);
            assertTrue(bills.get(i).data.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
        // The refund returns the cancelled order's payment, so the balance is down only by the
        // remaining payment of 1490.
        assertEquals(20000 - 1490, activity.presenter.getBalance().money);
    }

    @Test
    public void billsPageOnAsTheListIsScrolledToItsEnd() throws Exception {
        // more bills than a page of 20: balance payments of orders
        for (int i = 0; i < 25; i++) {
            // Orders go straight into the checkout store under negative ids. Their pay times run
            // from 10 to 34 seconds, so each is distinct, and they carry the current user's id, so
            // they count as that user's bills.
            checkout().orders.put(-1 - i, JSON.parseObject("{status:'PAID',pay_type:'mryx_pay',order_no:'B" + i
                    + "',pay_time:'2026-12-01 10:00:" + (10 + i) + "',price_area:{pay_price:100},user_id:'" + user.getString("user_id") + "'}"));
        }
        MyBalanceActivity activity = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        waitFor(() -> activity.presenter.getBillingAccount().results.size() == 20);
        // Switches the page to the bill list before scrolling it.
        activity.findViewById(R.id.btn_my_balance_billing).performClick();
        LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.lv_my_balance);
        Runnable scrollToEnd = () -> {
            // Thirty screen heights is more than the list holds, so each run reaches the end and
            // triggers loading of the next page.
            for (int i = 0; i < 30; i++) list.scrollListBy(list.getHeight());
        };
        scrollToEnd.run();
        waitFor(() -> activity.presenter.getBillingAccount().results.size() > 20);

        scrollToEnd.run();
        // The second page holds 5 bills, fewer than 20, so the list marks that there are no more.
        // The second scroll therefore sends no third request.
        waitFor(() -> list.getLoadMoreState() == LoadMoreListView.STATE_NO_MORE);
        assertEquals(2, requests(server, "/v1/recharge/bill/search"));
    }
}
