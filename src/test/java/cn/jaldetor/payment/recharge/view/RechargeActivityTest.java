/*
 * Opens RechargeActivity for a store card and presses recharge. Each attempt asks the server for a
 * recharge order and a prepay and then pays through the chosen method. The card's amount reaches
 * the balance on the server only once the pay result status is "9000".
 */
package cn.jaldetor.payment.recharge.view;

import static cn.jaldetor.order.confirm.CheckoutTestSupport.checkout;
import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.b;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.application.R;
import cn.jaldetor.payment.WalletTestSupport;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.vip.bean.StoreInfo;

/** Recharge from a store card: prepare, order, verify, prepay, then the pay SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private ApiServer server;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        user = WalletTestSupport.signIn(server, 20001, "13800138000");
    }

    @After
    public void tearDown() {
        // The status set during a test is put back to null, so no later test starts with it.
        b.setResultStatus(null);
        server.stop();
    }

    private RechargeActivity open() {
        // The second value, 11000, is what the balance rises by once the card is paid.
        StoreInfo card = new StoreInfo(10000, 11000);
        card.internal_id = "card100";
        card.name = "100元卡";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)
                .putExtra("extra_recharge_card", card);
        return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidLeavesTheBalanceAndPaidAddsTheCard() throws Exception {
        RechargeActivity activity = open();
        activity.findViewById(R.id.ll_third_pay_alipay).performClick();
        activity.findViewById(R.id.btn_recharge).performClick();
        // With no status set, the payment fails: one prepay request, a 支付失败 toast, the page stays
        // open and the balance stays at 20000.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, requests(server, "/v1/recharge/order/prepay"));
        assertFalse(activity.isFinishing());
        assertEquals(20000, balance());

        b.setResultStatus("9000");
        activity.findViewById(R.id.btn_recharge).performClick();
        waitFor(activity::isFinishing);
        // The second attempt creates a second recharge order. The page finishes with result code
        // 11 and recharge_state true, and the balance grows by the card's 11000.
        assertEquals(11, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("recharge_state", false));
        assertEquals(2, requests(server, "/v1/recharge/gen/order"));
        assertEquals(20000 + 11000, balance());
    }

    @Test
    public void wechatIsNotInstalledSoNothingIsPaid() throws Exception {
        RechargeActivity activity = open();
        // No Alipay selection is made here. The attempt still reaches prepay but ends in a toast,
        // with the page open and the balance unchanged.
        activity.findViewById(R.id.btn_recharge).performClick();
        waitFor(() -> requests(server, "/v1/recharge/order/prepay") == 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
        assertEquals(20000, balance());
    }

    /** The balance as the balance page asks for it. */
    private int balance() throws Exception {
        // The balance is read from the server with the signed-in token rather than from the
        // activity, so the check sees the stored amount.
        return cn.jaldetor.order.confirm.CheckoutTestSupport.call(server, "/v1/recharge/account/balance", null)
                .getIntValue("money");
    }
}
