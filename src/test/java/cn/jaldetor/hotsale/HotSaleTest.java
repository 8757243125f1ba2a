/*
 * Robolectric tests that drive the presale list fragment and the presale detail activity against
 * an ApiServer started in setUp and stopped in tearDown. Server responses arrive asynchronously,
 * so each test builds its screen and then polls with await until the expected state shows. The
 * list test counts rows without header and footer views, and counts the get_presale_list requests
 * the server recorded. The detail tests open the activity through openDetail, which waits until
 * the price is bound, and then check views, clicks and the intents started.
 */
package cn.jaldetor.hotsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jaldetor.application.R;
import cn.jaldetor.hotsale.view.HotSaleDetailActivity;
import cn.jaldetor.hotsale.view.HotSaleListFragment;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.order.confirm.view.OrderConfirmActivity;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.support.dialog.ShareDialog;

/** The presale list (pages, refresh, item tap) and the presale detail page, against the server. */
@RunWith(RobolectricTestRunner.class)
public class HotSaleTest {

    /**
     * Set in setUp and stopped in tearDown; presaleQueries reads its received records to count
     * list requests.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 rounds, idling the main looper and sleeping 10 ms each round, so callbacks
     * posted from server results get to run. The final call asserts the condition, so a timeout
     * fails the test instead of returning quietly.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }

    /**
     * Keeps the path of each recorded request that ends with get_presale_list, in the order
     * received. The list test uses the size to know that the refresh really reached the server.
     */
    private List<String> presaleQueries() {
        List<String> pages = new ArrayList<>();
        for (ApiServer.Record r : server.received) {
            if (r.path.endsWith("get_presale_list")) pages.add(r.path);
        }
        return pages;
    }

    @Test
    public void listPagesRefreshesAndOpensTheDetail() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final HotSaleListFragment fragment = new HotSaleListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final LoadMoreListView list = (LoadMoreListView) fragment.getView().findViewById(R.id.lv_hotsale);

        await(() -> countItems(list) == 2);
        // load more: the second (last) page is appended, then there is no more
        fragment.onLoadMore(list);
        await(() -> countItems(list) == 3);
        assertEquals(LoadMoreListView.STATE_NO_MORE, list.getLoadMoreState());
        // The list already reports STATE_NO_MORE, so this call must send nothing; otherwise the
        // wait below would see four list queries instead of three.
        fragment.onLoadMore(list);
        // pull to refresh: page 0 replaces the list
        fragment.loadData();
        // The row count drops from 3 to 2 only when page 0 replaces the list. Exactly three
        // queries means page 0, page 1 and the refresh.
        await(() -> countItems(list) == 2 && presaleQueries().size() == 3);

        // Tapping position 0 starts the detail activity for the first row of page 0, whose sku
        // HS01 is passed as the sku extra.
        list.performItemClick(list, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HotSaleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HS01", next.getStringExtra("sku"));
    }

    /**
     * The adapter count includes the list's header and footer views, so they are subtracted. It
     * returns 0 before any adapter is set, which lets await poll before the first response.
     */
    private static int countItems(LoadMoreListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    /**
     * Builds and sets up the detail activity with the sku extra, then waits until tv_price has
     * text, which marks that the detail response was bound. Callers check the other views only
     * after this.
     */
    private HotSaleDetailActivity openDetail(String sku) throws Exception {
        Intent intent = new Intent().putExtra("sku", sku);
        ActivityController<HotSaleDetailActivity> c = Robolectric.buildActivity(HotSaleDetailActivity.class, intent);
        final HotSaleDetailActivity activity = c.setup().get();
        await(() -> !((TextView) activity.findViewById(R.id.tv_price)).getText().toString().isEmpty());
        return activity;
    }

    @Test
    public void detailShowsImagesPriceAndPreBuysToOrderConfirm() throws Exception {
        // HS02 is a picture product: the image pager is visible with two pages, and the price and
        // shipping text come from the server data.
        HotSaleDetailActivity activity = openDetail("HS02");
        assertEquals("￥299.0", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("预计12月25日发货", ((TextView) activity.findViewById(R.id.tv_sale_time)).getText().toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_images);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());

        TextView preBuy = (TextView) activity.findViewById(R.id.tv_pre_buy);
        assertTrue(preBuy.isEnabled());
        // logged out: login first
        preBuy.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With a saved token and the login state set, the same click goes to order confirmation.
        // The intent carries the event id, plus a JSON string under SHOPPING_CART_SKIP_TO that
        // names the sku.
        UserManager.saveAccessToken("token-hs");
        UserManager.setLoginState(true);
        preBuy.performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("EV-HS02", order.getStringExtra("event_id"));
        assertTrue(order.getStringExtra("SHOPPING_CART_SKIP_TO").contains("\"sku\":\"HS02\""));
    }

    @Test
    public void shareOpensTheShareDialog() throws Exception {
        HotSaleDetailActivity activity = openDetail("HS02");
        activity.findViewById(R.id.v_page_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoDetailPlaysAndPausesAndEndedEventCannotBeBooked() throws Exception {
        // HS01 is a video product, so the video box replaces the image pager. Clicking play hides
        // the play button, and clicking the box shows it again.
        HotSaleDetailActivity activity = openDetail("HS01");
        View box = activity.findViewById(R.id.fl_videoView_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vp_images).getVisibility());
        View play = activity.findViewById(R.id.play_btn);
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        box.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());

        // HS03 is an ended event, so the pre-buy button shows the ended label and is disabled.
        HotSaleDetailActivity ended = openDetail("HS03");
        TextView preBuy = (TextView) ended.findViewById(R.id.tv_pre_buy);
        assertEquals("活动结束", preBuy.getText().toString());
        assertFalse(preBuy.isEnabled());
    }
}
