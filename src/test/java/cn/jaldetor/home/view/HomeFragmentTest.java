/*
 * Robolectric tests of HomeFragment. setUp saves a local address and posts an address event, then
 * open() commits a fresh fragment into a bare FragmentActivity. Small helpers reach the channel
 * pager, the fragment already created for a page, and the tab views in the top channel strip. The
 * tests cover the first load, reloading a tab and paging to the next channel, a retry after a
 * failed load with the server down, and picking a city after locating fails.
 */
package cn.jaldetor.home.view;

import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.jaldetor.application.R;
import cn.jaldetor.home.adapter.FragmentPagerItemAdapter;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.server.ApiServer;

/** The home tab against the stand-in server, with the home address already known. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ApiServer server;
    private HomeFragment home;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        AppAddressManager.saveLocalAddress("110100", "110105", "朝阳区", "", "");
        // Saved and posted before open(), so every fragment is created after the address event.
        AppAddressManager.getInstance().postAddressEvent(true, "110105");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // After commitNow, getView is the fragment's root, and every lookup below searches under
        // it.
        root = home.getView();
    }

    private ViewPager pager() {
        return (ViewPager) root.findViewById(R.id.vp_product_content);
    }

    private ProductFragment page(int position) {
        // This can be null before the adapter has created the page, which is why the waits check
        // for null.
        return (ProductFragment) ((FragmentPagerItemAdapter) pager().getAdapter()).getExistingFragment(position);
    }

    private View tab(int position) {
        // The strip's first child holds the tab views, so position indexes tabs directly: tab(1)
        // is the second channel.
        return ((ViewGroup) ((ViewGroup) root.findViewById(R.id.cv_main_top_channel_tab)).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void showsTheAddressTheChannelsAndTheDefaultChannelsProducts() throws Exception {
        open();
        waitFor(() -> pager().getAdapter() != null && page(0) != null && !page(0).presenter.getProducts().isEmpty());
        assertEquals("朝阳区", ((TextView) root.findViewById(R.id.tv_title_bar_chrome_address)).getText().toString());
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals("水果", ((TextView) tab(1)).getText().toString());
        assertEquals(0, pager().getCurrentItem());
        // The default page receives the first channel's id, 101, as its tab_id argument.
        assertEquals("101", page(0).getArguments().getString("tab_id"));
    }

    @Test
    public void aSecondTapOnTheChannelReloadsItAndPullingOnGoesToTheNext() throws Exception {
        open();
        waitFor(() -> pager().getAdapter() != null && page(0) != null && !page(0).presenter.getProducts().isEmpty());
        // Counts the requests for channel 101 so far. Of the two taps on the selected tab, only
        // one may add a request.
        int before = requests(server, "/v3/product/category/101");
        tab(0).performClick();
        tab(0).performClick();
        waitFor(() -> requests(server, "/v3/product/category/101") == before + 1);

        // Load-more moves the pager on: from page 0 to 1, and from the last page 2 back round to
        // 0. Each idle runs the posted main-looper work before the check.
        page(0).onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager().getCurrentItem());
        pager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        page(2).onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        // Stopping the server before open makes the first load fail, so the refresh view appears.
        // A new server is started before tapping it.
        server.stop();
        open();
        waitFor(() -> root.findViewById(R.id.tv_refresh) != null && root.findViewById(R.id.tv_refresh).isShown());
        server = ApiServer.start();
        root.findViewById(R.id.tv_refresh).performClick();
        waitFor(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 3);
    }

    @Test
    public void aCityPickedAfterTheLocateFailureGivesItsDelivery() throws Exception {
        open();
        // A failed locate with no address shows a dialog. Its left button starts an activity for a
        // result, and receiveResult answers it with request code 1, a city name and city code
        // 110100.
        AppAddressManager.getInstance().postNoAddressEvent(false, "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_left).performClick();
        ShadowActivity shadow = shadowOf(home.getActivity());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("city_name", "北京").putExtra("city_code", "110100"));
        waitFor(AppAddressManager::isAddressReady);
        assertEquals("北京", ((TextView) root.findViewById(R.id.tv_title_bar_chrome_address)).getText().toString());
        // Once the picked city is set, the delivery logo must be the ic_chrome_flag drawable.
        assertEquals(R.drawable.ic_chrome_flag, shadowOf(((ImageView) root.findViewById(R.id.iv_title_bar_delivery_logo)).getDrawable()).getCreatedFromResId());
    }
}
