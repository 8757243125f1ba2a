/*
 * Checks DataHelper's request and reply flow: a request event is posted on the default EventBus,
 * DataHelper answers through the test ApiServer, and a reply event comes back carrying the
 * original request. The Replies subscriber collects both reply types into one list. reply waits
 * for exactly one entry and removes it, so each request in a test must be answered before the next
 * is posted. DataHelper.init runs in setUp before any request.
 */
package cn.jaldetor.modelsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jaldetor.modelsupport.event.EventProductReqData;
import cn.jaldetor.modelsupport.event.EventProductResData;
import cn.jaldetor.modelsupport.event.EventSocialReqData;
import cn.jaldetor.modelsupport.event.EventSocialResData;
import cn.jaldetor.server.ApiServer;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** A request posted on the bus is answered by a reply event that carries it back. */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

    public static class Replies {
        /**
         * A thread-safe list, so the test can poll it while the bus adds replies.
         */
        final List<Object> received = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onHandleEvent(EventProductResData res) {
            received.add(res);
        }

        @Subscribe
        public void onHandleEvent(EventSocialResData res) {
            received.add(res);
        }
    }

    private ApiServer server;
    private final Replies replies = new Replies();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        DataHelper.init();
        EventBus.getDefault().register(replies);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(replies);
        server.stop();
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, idling the main looper each pass so
     * replies queued there get delivered; asserting a size of 1 also catches a duplicate reply.
     */
    private Object reply() throws Exception {
        for (int i = 0; i < 250 && replies.received.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.received.size());
        return replies.received.remove(0);
    }

    @Test
    public void presaleListAndDetailAreFetched() throws Exception {
        EventProductReqData page = new EventProductReqData();
        // Type 1 asks for the presale list page set by setToGetPage; type 2 below asks for one
        // product's detail by sku.
        page.setReqDetailType(1);
        page.setToGetPage(1);
        page.post();
        EventProductResData res = (EventProductResData) reply();
        // assertSame: the reply holds this very request object.
        assertSame(page, res.getOriginReq());
        assertEquals(1, res.getToGetPreSaleListRes().getPage_no());
        assertEquals(2, res.getToGetPreSaleListRes().getPages());
        assertEquals("HS03", res.getToGetPreSaleListRes().getProducts().get(0).getSku());

        EventProductReqData detail = new EventProductReqData();
        detail.setReqDetailType(2);
        detail.setProductSku("HS01");
        detail.post();
        res = (EventProductResData) reply();
        assertTrue(res.isSuccess());
        // The matching action id ties the reply to this request.
        assertEquals(detail.getActionId(), res.getOriginReq().getActionId());
        assertTrue(res.getPreSaleProductDetail().getInstruction().size() > 0);

        // an unknown product is a failed reply the asker can tell apart
        EventProductReqData missing = new EventProductReqData();
        missing.setReqDetailType(2);
        missing.setProductSku("NOPE");
        missing.post();
        res = (EventProductResData) reply();
        assertFalse(res.isSuccess());
        // An unknown sku still gets a reply, with isSuccess false and no detail.
        assertNull(res.getPreSaleProductDetail());
    }

    @Test
    public void inviteInfoAndShareImageAreFetched() throws Exception {
        EventSocialReqData page = new EventSocialReqData();
        // Type 1 asks for the invite info; type 2 below asks for a share image of the page set by
        // setOriginUrl.
        page.setReqDetailType(1);
        page.post();
        EventSocialResData res = (EventSocialResData) reply();
        assertEquals("http://img.grocery.example/invite/banner.jpg", res.getInviteFriendsInfo().getBanner_url());
        assertEquals("http://m.grocery.example/invite?from=wx",
                res.getInviteFriendsInfo().getShare_invite_content().wx_url);

        EventSocialReqData image = new EventSocialReqData();
        image.setReqDetailType(2);
        image.setOriginUrl("http://m.grocery.example/order/1");
        image.post();
        res = (EventSocialResData) reply();
        assertSame(image, res.getOriginReq());
        // The share image URL holds the origin URL encoded, with its slash written as %2F.
        assertTrue(res.getImgUrlRes().getResult().getShareImgUrl().contains("order%2F1"));
    }
}
