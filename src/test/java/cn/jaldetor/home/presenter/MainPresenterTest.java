/*
 * Tests of how MainPresenter handles promotion pushes. The CartNoticeView's only live callback
 * records each banner passed to showPromotion. A push arrives as a Bundle of promotion_id and
 * group_code. While no local address is saved, the push is held, and dispatchPendingPushes tries
 * it again, so the tests save an address through AppAddressManager between calls. An unknown
 * promotion id must reach the server but open no banner.
 */
package cn.jaldetor.home.presenter;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.view.CartNoticeView;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.server.ApiServer;

/** A promotion push (105) fetches the promotion's page and has the main screen open it. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    private ApiServer server;
    /**
     * Every banner the presenter asks to show. The tests read it to see whether a push was opened.
     */
    private final List<JaldeTorProduct.BannerEntity> opened = new ArrayList<>();
    private MainPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        presenter = new MainPresenter(new CartNoticeView() {
            @Override
            public void selectTab(int position) {
            }

            @Override
            public void showCartNotice(int count, int price, int vipPrice) {
            }

            @Override
            public void showPromotion(JaldeTorProduct.BannerEntity banner) {
                opened.add(banner);
            }

            @Override
            public void dealAllWithPushTask() {
            }

            @Override
            public void setTabHighlight(int tab, boolean highlight) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Bundle push(String promotionId, String groupCode) {
        Bundle bundle = new Bundle();
        bundle.putString("promotion_id", promotionId);
        bundle.putString("group_code", groupCode);
        return bundle;
    }

    @Test
    public void aPushWaitsForTheAddressThenOpensThePromotion() throws Exception {
        // no address yet: the push is kept, and kept again by a dispatch that still has none
        presenter.handlePromotionPush(push("p101", "fruit"));
        // A dispatch while there is still no address keeps the push, so the list stays empty even
        // after the pause.
        presenter.dispatchPendingPushes();
        Thread.sleep(200);
        waitFor(() -> true);
        assertTrue(opened.isEmpty());

        // Saving the address lets the next dispatch fetch p101 and open its page, with link and
        // share title taken from the reply.
        AppAddressManager.saveLocalAddress("110100", "110105", "朝阳区", "", "");
        presenter.dispatchPendingPushes();
        waitFor(() -> opened.size() == 1);
        assertEquals("http://m.grocery.example/event/fruit", opened.get(0).getLink());
        assertEquals("鲜果节", opened.get(0).getShare_invite_content().title);
    }

    @Test
    public void anUnknownPromotionOpensNothing() throws Exception {
        AppAddressManager.saveLocalAddress("110100", "110105", "朝阳区", "", "");
        presenter.handlePromotionPush(push("p999", "fruit"));
        // Waits until a request has reached the server, then pauses so the reply can be handled
        // before checking that nothing opened.
        waitFor(() -> server.received.size() > 0);
        Thread.sleep(200);
        waitFor(() -> true);
        assertTrue(opened.isEmpty());
    }
}
