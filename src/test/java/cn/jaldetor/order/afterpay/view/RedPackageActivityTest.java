/*
 * Opens RedPackageActivity with an orderId extra against a local ApiServer, whose user signIn
 * seeds before each test. One test places an order, waits in turn for the model's share info, the
 * poster bitmap and the share image URL, then clicks a share button. The other test clicks share
 * buttons straight after setup. Results are read from the model, the poster view and the latest
 * toast.
 */
package cn.jaldetor.order.afterpay.view;

import static cn.jaldetor.order.confirm.CheckoutTestSupport.placeOrder;
import static cn.jaldetor.order.confirm.CheckoutTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.application.R;
import cn.jaldetor.server.ApiServer;

/** The red-packet share page of a paid order: its share texts, the poster, the share buttons. */
@RunWith(RobolectricTestRunner.class)
public class RedPackageActivityTest {

    private ApiServer server;
    /**
     * Set by each test so tearDown can pause, stop and destroy the activity before the server
     * stops; it is null if a test failed before building it.
     */
    private ActivityController<RedPackageActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        signIn(server);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void theOrdersShareAndPosterLoadAndTheButtonsShare() throws Exception {
        int id = placeOrder(server, "wxpay", "H1001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPackageActivity.class).putExtra("orderId", id);
        controller = Robolectric.buildActivity(RedPackageActivity.class, intent).setup();
        RedPackageActivity activity = controller.get();
        // Share info arrives asynchronously, so waitFor polls until the model holds it.
        waitFor(() -> activity.model.getShareInfo() != null);
        assertEquals("送你一个生鲜红包", activity.model.getShareInfo().title);
        waitFor(() -> activity.bgImageView.getDrawable() instanceof BitmapDrawable);
        // The poster is decoded into a bitmap, which the test expects to be 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) activity.bgImageView.getDrawable()).getBitmap().getWidth());

        // Waiting for the share image URL first means the click below finds a ready poster. The
        // expected toast is therefore the client-unavailable message, not the waiting one.
        waitFor(() -> activity.model.getShareImageUrl() != null);
        activity.findViewById(R.id.v_share_wechat_moments).performClick();
        assertEquals(activity.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSharePosterIsAwaitedBeforeSharing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPackageActivity.class).putExtra("orderId", 1);
        controller = Robolectric.buildActivity(RedPackageActivity.class, intent).setup();
        RedPackageActivity activity = controller.get();
        // Clicked right after setup, before any share image URL can arrive, so each click takes
        // the still-generating path; only the latest toast is checked.
        activity.findViewById(R.id.v_share_wechat).performClick();
        activity.findViewById(R.id.v_share_sina).performClick();
        assertEquals("海报生成中，请稍后...", ShadowToast.getTextOfLatestToast());
    }
}
