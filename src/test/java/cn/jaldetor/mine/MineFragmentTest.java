/*
 * Tests MineFragment hosted in a bare FragmentActivity, against a local ApiServer. The tests cover
 * the signed-in header and figures loaded from the server, the shortcut buttons that start order
 * and coupon screens, the logged-out login entry, and the multi-step guide overlay. Each test sets
 * UserManager's show-guide flag first, because the guide covers the page. The figures test seeds
 * orders in several states through the checkout helpers before opening the fragment, so the counts
 * and points come from the server.
 */
package cn.jaldetor.mine;

import static cn.jaldetor.mine.MineTestSupport.signIn;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.checkout;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.payFromBalance;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.placeOrder;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.jaldetor.application.R;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.coupon.view.CouponActivity;
import cn.jaldetor.mine.view.MineFragment;
import cn.jaldetor.order.confirm.CheckoutTestSupport;
import cn.jaldetor.order.myorder.view.MyOrderActivity;
import cn.jaldetor.payment.WalletTestSupport;
import cn.jaldetor.payment.recharge.view.MyBalanceActivity;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.util.FormatUtils;

/** The Mine tab: the signed-in header and the user's own tiles from userinfo, the shortcuts, the logged-out entry, the guide. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private ApiServer server;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        return host.findViewById(R.id.fl_mine_root_view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignedInUserSeesTheirAccountAndTheShortcutsOpenTheirScreens() throws Exception {
        UserManager.setShowMineGuide(false);
        signIn(server);
        View root = open();
        // The coupon count arriving marks the userinfo reply as handled, so the other fields read
        // after it are already filled.
        waitFor(() -> "5张".equals(text(root, R.id.tv_mime_coupon)));
        assertEquals("小鲜", text(root, R.id.tv_nickname));
        assertEquals(View.GONE, root.findViewById(R.id.btn_login).getVisibility());
        // a new user: the seeded opening balance, no points, no orders
        assertEquals(FormatUtils.formatYuan(20000) + "元", text(root, R.id.tv_mime_balance));
        assertEquals("0分", text(root, R.id.tv_mime_integral));
        assertEquals(View.GONE, root.findViewById(R.id.iv_mine_pre_pay_count).getVisibility());
        assertEquals("充值送好礼，充得越多送得越多", text(root, R.id.tv_mine_recharge_title));
        assertEquals("邀请好友得20元优惠券", text(root, R.id.tv_mime_invite_title));
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_mine_recharges)).getAdapter().getItemCount());

        root.findViewById(R.id.btn_mine_pre_pay).performClick();
        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The unpaid-orders shortcut opens MyOrderActivity with status extra 1.
        assertEquals(1, orders.getIntExtra("extra_view_order_status", -1));

        root.findViewById(R.id.btn_mime_coupon).performClick();
        assertEquals(CouponActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheHeaderIsTheLoginEntryAndTheGuideShowsOnce() throws Exception {
        UserManager.setShowMineGuide(true);
        View root = open();
        // With no token saved, the page shows the login button and hides the nickname.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_nickname).getVisibility());
        root.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        View decor = host.getWindow().getDecorView();
        // The guide is absent at first and appears only after the main looper runs 900 ms of
        // delayed work.
        assertNull(decor.findViewById(R.id.iv_mine_guide_img));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        View guide = (View) decor.findViewById(R.id.iv_mine_guide_img).getParent();
        // Three taps advance the guide without showing its confirm image, which is checked before
        // each tap; the image shows on the fourth step.
        for (int step = 1; step < 4; step++) {
            assertEquals(View.GONE, decor.findViewById(R.id.iv_mine_guide_sure).getVisibility());
            guide.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        }
        assertEquals(View.VISIBLE, decor.findViewById(R.id.iv_mine_guide_sure).getVisibility());
        guide.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last tap removes the overlay and clears the flag, so the guide shows only once.
        assertNull(decor.findViewById(R.id.iv_mine_guide_img));
        assertEquals(false, UserManager.isShowMineGuide());
    }

    @Test
    public void theFiguresAreTheUsersBalanceOrdersAndPoints() throws Exception {
        UserManager.setShowMineGuide(false);
        JSONObject user = WalletTestSupport.signIn(server, 20001, CheckoutTestSupport.PHONE);
        // The two unpaid Alipay orders become the pre-pay count of 2, and the orders below are set
        // to other states.
        placeOrder(server, "alipay", "H1001", 1);
        placeOrder(server, "alipay", "H1001", 1);
        checkout().orders.get(placeOrder(server, "alipay", "H1001", 1)).put("status", "SHIPPED");
        checkout().orders.get(placeOrder(server, "alipay", "H1001", 2)).put("status", "FINISHED");
        int paid = placeOrder(server, "mryx_pay", "H1001", 1);
        payFromBalance(server, user, paid);

        View root = open();
        // The seeded 20000 less the 1490 taken by paying the balance order gives 18510.
        int balance = 20000 - 1490;
        waitFor(() -> (FormatUtils.formatYuan(balance) + "元").equals(text(root, R.id.tv_mime_balance)));
        assertEquals("2", text(root, R.id.iv_mine_pre_pay_count));
        assertEquals("1", text(root, R.id.iv_mine_pre_shipping_count));
        assertEquals("1", text(root, R.id.iv_mine_shipping_count));
        // 19.80 of the signed-for order: 19 points
        assertEquals("19分", text(root, R.id.tv_mime_integral));

        MyBalanceActivity myBalance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // MyBalanceActivity formats the same balance rounded and adds text before it, so only the
        // ending is compared.
        waitFor(() -> text(myBalance.getWindow().getDecorView(), R.id.tv_my_balance).endsWith(FormatUtils.formatYuanRounded(balance)));
    }
}
