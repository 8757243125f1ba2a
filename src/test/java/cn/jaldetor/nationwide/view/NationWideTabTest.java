/*
 * Runs MainActivity on its nationwide tab against the test ApiServer with a seeded user and
 * session. setUp replaces the tab fragments' static singletons and posts a located-address event
 * before the activity is built, so the tab loads its categories at once; openTab then waits until
 * the first page's presenter holds four products. Helpers reach into the ViewPager for a page
 * fragment, unwrap the header adapter to build a row's view holder, and read the server-side cart
 * from the registered CartRoutes. Tests cover cart add and remove, the yellow hint, sold-out
 * subscription, row and banner clicks, reload, and the location-failure dialog.
 */
package cn.jaldetor.nationwide.view;

import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import cn.jaldetor.application.R;
import cn.jaldetor.home.adapter.FragmentPagerItemAdapter;
import cn.jaldetor.home.view.HomeFragment;
import cn.jaldetor.home.view.JaldeTorEventActivity;
import cn.jaldetor.home.view.ProductDetailActivity;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.address.view.SelectsHomeAddressActivity;
import cn.jaldetor.mine.address.view.SupportCityActivity;
import cn.jaldetor.nationwide.adapter.NationWideProductListAdapter;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.CartRoutes;
import cn.jaldetor.server.Routes;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.support.dialog.SubscriptionDialog;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** The nationwide tab of MainActivity against the server: categories, product rows, location failure. */
@RunWith(RobolectricTestRunner.class)
public class NationWideTabTest {

    private ApiServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        JSONObject user = new JSONObject();
        user.put("user_id", 601);
        user.put("phone_number", "13800000601");
        user.put("member_level", 0);
        server.users.put("13800000601", user);
        // Maps the token to the seeded phone, so requests made with it belong to user 601.
        server.sessions.put("token-nw", "13800000601");
        UserManager.saveAccessToken("token-nw");
        // The yellow hint starts enabled so the first test can close it.
        GlobalDataManager.setShowHomeYellowHint(true);
        // MainActivity's tabs are process-wide singletons: each test starts with fresh ones
        fresh(NationWideFragment.class, new NationWideFragment());
        fresh(HomeFragment.class, new HomeFragment());
        // the device has been located: the tab goes straight to its categories
        AppAddressManager.getInstance().postAddressEvent(true, "");
    }

    private static <T> void fresh(Class<T> type, T instance) throws Exception {
        // Sets the private static field named instance by reflection; throws if the class has no
        // such field.
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, instance);
    }

    @After
    public void tearDown() {
        // Null when a test failed before openTab built the activity.
        if (controller != null) controller.pause().stop().destroy();
        UserManager.logout();
        server.stop();
    }

    private MainActivity openTab() throws Exception {
        Intent intent = new Intent().putExtra("INTENT_EXTRA_POSITION", BottomTabEnum.NATION_WIDE.getIndex());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // page(0) stays null until the pager and its first fragment exist; four products means the
        // first category has loaded.
        waitFor(() -> page(0) != null && page(0).presenter.getProducts().size() == 4);
        return controller.get();
    }

    private static NationWideProductFragment page(int index) {
        View root = NationWideFragment.getInstance().getView();
        ViewPager pager = root == null ? null : (ViewPager) root.findViewById(R.id.vp_product_content);
        // Returns null until the view, pager, adapter and requested page all exist, so waits can
        // poll it.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() <= index) return null;
        return (NationWideProductFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getExistingFragment(index);
    }

    private static ListView list(NationWideProductFragment page) {
        return (ListView) page.getView().findViewById(R.id.lv_products);
    }

    private static NationWideProductListAdapter.BaseProductViewHolder row(NationWideProductFragment page, int index) {
        ListView list = list(page);
        NationWideProductListAdapter adapter = (NationWideProductListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Builds a fresh row view from the wrapped adapter, whose indices skip the list's header
        // views, and returns its holder.
        return (NationWideProductListAdapter.BaseProductViewHolder) adapter.getView(index, null, list).getTag();
    }

    private static int serverQuantity(String sku) {
        for (Routes routes : Routes.ALL) {
            // Uses the first CartRoutes among all routes and returns user 601's quantity, 0 if the
            // sku is not in the cart.
            if (routes instanceof CartRoutes) return ((CartRoutes) routes).cartOf("601").getOrDefault(sku, 0);
        }
        throw new AssertionError("no CartRoutes");
    }

    @Test
    public void categoriesAndRowsAddAndRemoveNationwideItems() throws Exception {
        openTab();
        // The category list is fetched exactly once.
        assertEquals(1, requests(server, "/v2/product/nationwide/category/"));
        ViewPager pager = (ViewPager) NationWideFragment.getInstance().getView().findViewById(R.id.vp_product_content);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("全国精选", pager.getAdapter().getPageTitle(0).toString());

        NationWideProductListAdapter.BaseProductViewHolder orange = row(page(0), 1);
        assertEquals("赣南脐橙 5kg", orange.titleView.getText().toString());
        // Buy now adds the first unit and shows the add/subtract controls.
        orange.buyNowButton.performClick();
        assertEquals(View.VISIBLE, orange.addOrSubContainer.getVisibility());
        // "+" adds one more, "-" takes one away
        orange.addButton.performClick();
        assertEquals("2", orange.countView.getText().toString());
        // The local cart changes at once while the server catches up asynchronously, hence the
        // waits.
        assertEquals(2, CartInteractor.getInstance().getCartInfo("NW1001").totalQuantity);
        waitFor(() -> serverQuantity("NW1001") == 2);
        orange.subButton.performClick();
        assertEquals(1, CartInteractor.getInstance().getCartInfo("NW1001").totalQuantity);
        waitFor(() -> serverQuantity("NW1001") == 1);

        // the cart's nationwide hint shows in the yellow bar, whose close hides it for good
        View hint = NationWideFragment.getInstance().getView().findViewById(R.id.ll_home_yellow_hint_container);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        NationWideFragment.getInstance().getView().findViewById(R.id.btn_snack_bar_action).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(GlobalDataManager.isShowHomeYellowHint());
    }

    @Test
    public void soldOutSubscribesAndRowsBannersAndPullOpenOrReload() throws Exception {
        MainActivity activity = openTab();
        NationWideProductFragment page = page(0);
        // Row 3 is the sold-out product, showing the subscribe button.
        TextView remind = (TextView) row(page, 3).hasGoneButton;
        assertEquals("订阅到货提醒", remind.getText().toString());
        remind.performClick();
        waitFor(() -> "已订阅".contentEquals(remind.getText()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SubscriptionDialog);
        assertEquals(1, requests(server, "/web20/product/arrivalremind/subscribe/APP"));

        ShadowActivity shadow = shadowOf(activity);
        ListView list = list(page);
        // List positions count header views, so header count + 1 is adapter row 1, the NW1001
        // product.
        list.performItemClick(list, list.getHeaderViewsCount() + 1, 0);
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("NW1001", detail.getStringExtra("sku"));

        // Clicking banner item 1 opens its H5 page.
        page.onItemClick(1);
        Intent banner = shadow.getNextStartedActivity();
        assertEquals(JaldeTorEventActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://m.shop.example/nationwide/origin", banner.getStringExtra("h5_url"));

        // the pull's handler (the pull animation itself needs a running clock)
        new ProductRefreshHandler(page).onRefreshBegin((PtrFrameLayout) page.getView().findViewById(R.id.ptr_product));
        // The category was requested once when the tab opened, so a second request shows the
        // reload.
        waitFor(() -> requests(server, "/v3/product/category/501") == 2);
    }

    private static Dialog failDialog() throws Exception {
        // The dialog is a private field of the fragment, read by reflection.
        Field field = NationWideFragment.class.getDeclaredField("locationFailDialog");
        field.setAccessible(true);
        return (Dialog) field.get(NationWideFragment.getInstance());
    }

    @Test
    public void locationFailureOffersCityAndAddressPick() throws Exception {
        MainActivity activity = openTab();
        ShadowActivity shadow = shadowOf(activity);

        // Posting the failure and idling the main looper shows the dialog; the left button leads
        // to the city list.
        AppAddressManager.getInstance().postNoAddressEvent(false, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failDialog().isShowing());
        failDialog().findViewById(R.id.tv_confirm_left).performClick();
        ShadowActivity.IntentForResult city = shadow.getNextStartedActivityForResult();
        assertEquals(SupportCityActivity.class.getName(), city.intent.getComponent().getClassName());

        AppAddressManager.getInstance().postNoAddressEvent(false, "");
        // The failure is posted again before the right button is used, which opens the address
        // chooser.
        shadowOf(Looper.getMainLooper()).idle();
        failDialog().findViewById(R.id.tv_confirm_right).performClick();
        assertEquals(SelectsHomeAddressActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the picked city comes back: it is kept and the address reloads
        shadow.receiveResult(city.intent, 1, new Intent().putExtra("city_name", "上海").putExtra("city_code", "310000"));
        // City result code 1 matches what SupportCityActivity returns for a pick; the city code is
        // kept and an address request follows.
        assertEquals("310000", AppAddressManager.getCityCode());
        waitFor(() -> requests(server, "/v1/product/chrome/view") > 0);
    }
}
