/*
 * Drives PayManager's two pay ways and checks that each outcome reaches the registered callback as
 * exactly one of success, failure or cancel. Each test gets a fresh Robolectric activity and a
 * manager built and initialised on it, and tearDown releases that manager. Alipay answers may
 * arrive after a delay, so a helper polls the main looper until a callback lands. The WeChat path
 * answers through broadcasts sent to the activity, so the test sends them itself and idles the
 * looper to deliver them.
 */
package cn.jaldetor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.b;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jaldetor.order.pay.bean.PayInfo;

/** Each pay way ends in one of the callback's three answers. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    /**
     * Records each callback as a word, in arrival order, so tests can assert both which outcomes
     * came and in what sequence.
     */
    static class Answers implements PayManager.PayCallback {
        /**
         * A copy-on-write list lets the polling test thread read while callbacks add, without
         * locking or a ConcurrentModificationException.
         */
        final List<String> received = new CopyOnWriteArrayList<>();

        @Override
        public void onPaySuccess() {
            received.add("success");
        }

        @Override
        public void onPayFailure() {
            received.add("failure");
        }

        @Override
        public void onPayCancel() {
            received.add("cancel");
        }
    }

    private Activity activity;
    private final Answers answers = new Answers();
    private PayManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new PayManager(activity, answers);
        // init runs before any test pays, so whatever it sets up, such as the WeChat broadcast
        // listening checked below, is already in place.
        manager.init();
    }

    @After
    public void tearDown() {
        manager.release();
        b.setResultStatus(null);
    }

    /**
     * Precondition: answers.received must be empty on entry, or the loop exits at once and the
     * size check fails.
     */
    private String alipay() throws Exception {
        PayInfo payInfo = new PayInfo();
        payInfo.url = "partner=\"2088\"&out_trade_no=\"J1001\"";
        manager.payWithAlipay(payInfo);
        // Waits at most 250 rounds of 20 ms, about 5 seconds, idling the main looper each round so
        // callbacks posted to it run; it stops early once any answer arrives.
        for (int i = 0; i < 250 && answers.received.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one answer is required, so a pay that reports twice fails here rather than
        // passing on its first answer.
        assertEquals(1, answers.received.size());
        return answers.received.get(0);
    }

    @Test
    public void alipayIsUnpaidUnlessAlipaySaysPaid() throws Exception {
        assertEquals("failure", alipay());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Clearing the first run's answer keeps alipay()'s empty-list precondition for the second
        // payment.
        answers.received.clear();
        b.setResultStatus("9000");
        assertEquals("success", alipay());
    }

    @Test
    public void wechatAnswersThroughItsBroadcast() {
        PayInfo payInfo = new PayInfo();
        payInfo.appId = "wx-app";
        // With WeChat absent the failure arrives at once, with no looper idling, which is why it
        // can be read straight away.
        manager.payWithWechat(payInfo);
        // WeChat is not installed here
        assertEquals("failure", answers.received.get(0));
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // The broadcast listener still works after the not-installed failure: cancel and finish
        // map to the second and third answers, in send order.
        activity.sendBroadcast(new Intent("wxpay_cancel"));
        activity.sendBroadcast(new Intent("wxpay_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", answers.received.get(1));
        assertEquals("success", answers.received.get(2));

        // After stopPay a further finish broadcast must add nothing, so the answer count stays at
        // three.
        manager.stopPay();
        activity.sendBroadcast(new Intent("wxpay_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.received.size() == 3);
    }
}
