/*
 * Robolectric tests of MainActivity, and of how SplashActivity handles a link, against an
 * ApiServer started for each test. setUp replaces the process-wide HomeFragment through
 * StartTest.freshHome, and tearDown logs out so the login state does not carry into the next test.
 * main builds and sets up MainActivity from a given intent, then idles the main looper once. shown
 * finds the visible fragment in the content container. The tests cover switching tabs by click and
 * by a SwitchTabSignal event, the double back press, push extras typed as strings or ints, a
 * goods-detail link, the home GrouponDialog, and the cart tab total with and without member
 * prices.
 */
package cn.jaldetor.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jaldetor.application.R;
import cn.jaldetor.home.view.HomeFragment;
import cn.jaldetor.home.view.ProductDetailActivity;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.main.bean.SwitchTabSignal;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.main.view.SplashActivity;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.view.MineFragment;
import cn.jaldetor.nationwide.view.NationWideFragment;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.interactor.CartInteractorTest;
import cn.jaldetor.shoppingcart.view.ShoppingCartFragment;
import cn.jaldetor.support.dialog.GrouponDialog;
import cn.jaldetor.vip.view.VIPFragment;
import de.greenrobot.event.EventBus;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the jumps a push or a link hands it, and the home popup. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        StartTest.freshHome();
    }

    @After
    public void tearDown() {
        UserManager.logout();
        server.stop();
    }

    /**
     * The idle after setup runs work posted during creation, such as starting an activity for push
     * extras, before callers look at it.
     */
    private MainActivity main(Intent intent) {
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = c.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The fragment the main screen shows. */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_main_new_content) return f;
        }
        return null;
    }

    @Test
    public void theFiveTabsSwitchTheirFragmentsAndTwoBacksLeave() throws Exception {
        MainActivity activity = main(new Intent());
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.cv_main_bottom_tab_layout);
        assertEquals(5, bar.getChildCount());
        assertTrue(shown(activity) instanceof HomeFragment);
        Class<?>[] fragments = {HomeFragment.class, NationWideFragment.class, VIPFragment.class,
                ShoppingCartFragment.class, MineFragment.class};
        // Going from the last tab to the first makes every click change the tab, since Home is
        // shown at the start; it also leaves Home shown at the end.
        for (int i = fragments.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            waitFor(() -> true);
            assertTrue("tab " + i, fragments[i].isInstance(shown(activity)));
        }

        // Posting SwitchTabSignal(4) on the default EventBus selects the fifth tab, MineFragment,
        // without a click.
        EventBus.getDefault().post(new SwitchTabSignal(4));
        waitFor(() -> shown(activity) instanceof MineFragment);

        // The first back press keeps the activity open, and a second press right after it finishes
        // the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInnerJumpToAProductIsReadAsStringOrInt() {
        // The same push comes once with string extras and once with int extras. In both cases
        // actionType 2 with toPage 102 must open ProductDetailActivity with the push's sku.
        Intent asText = new Intent().putExtra("actionType", "2").putExtra("toPage", "102").putExtra("sku", "H1001");
        Intent asInt = new Intent().putExtra("actionType", 2).putExtra("toPage", 102).putExtra("sku", "H1002");
        for (Intent push : new Intent[]{asText, asInt}) {
            MainActivity activity = main(push);
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(push.getStringExtra("sku"), detail.getStringExtra("sku"));
        }
    }

    @Test
    public void aGoodsDetailLinkOpensTheProduct() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jaldetor://goodsDetailKey?sku=H1001"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent detail = shadowOf(splash).getNextStartedActivity();
        // The splash may start other activities before the product page, so started intents are
        // drained until ProductDetailActivity turns up or none are left.
        while (detail != null && !ProductDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue("product not opened", detail != null);
        assertEquals("H1001", detail.getStringExtra("sku"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theHomePopupAsksALoggedOutUserToLogIn() throws Exception {
        MainActivity activity = main(new Intent());
        // A one-element array lets the lambda keep the dialog it finds. Each poll scans all shown
        // dialogs for a GrouponDialog that is still showing.
        Dialog[] popup = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof GrouponDialog && d.isShowing()) popup[0] = d;
            }
            return popup[0] != null;
        });
        assertEquals("新人专享", ((android.widget.TextView) popup[0].findViewById(R.id.tv_groupon_dialog_title)).getText().toString());
        // For a logged-out user, confirming starts LoginActivity, possibly after other activities,
        // so the loop below drains intents until it finds it.
        popup[0].findViewById(R.id.tv_groupon_dialog_confirm).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue("login not opened", login != null);
    }

    /**
     * The cart tab is the fourth child, index 3, of the bottom bar, and tv_bottom_tab_price holds
     * its total.
     */
    private static String cartTabPrice(MainActivity activity) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.cv_main_bottom_tab_layout);
        return ((android.widget.TextView) bar.getChildAt(3).findViewById(R.id.tv_bottom_tab_price)).getText().toString();
    }

    /** The cart tab shows the total, and so does the cart page it opens. */
    private static void cartTabAndPageShow(MainActivity activity, String total) throws Exception {
        // Waits for the tab total first, then opens the cart page and waits for its
        // ptr_products_price to match. The final check confirms the tab total did not change when
        // the page opened.
        waitFor(() -> total.equals(cartTabPrice(activity)));
        ((ViewGroup) activity.findViewById(R.id.cv_main_bottom_tab_layout)).getChildAt(3).performClick();
        waitFor(() -> {
            android.widget.TextView page = (android.widget.TextView) activity.findViewById(R.id.ptr_products_price);
            return page != null && total.contentEquals(page.getText());
        });
        assertEquals(total, cartTabPrice(activity));
    }

    @Test
    public void theCartTabPricesTheCheckedLinesAsTheCartPageDoes() throws Exception {
        AppAddressManager.saveLocalAddress("110100", "110105", "朝阳区", "", "");
        AppAddressManager.getInstance().postAddressEvent(true, "110105");
        // spinach has no member price, the cherries' is 99 instead of 129
        CartStore.saveCart(CartInteractorTest.item(new ShoppingCartActive(), "H1001", 990, 2));
        ShoppingCart cherries = CartInteractorTest.item(new ShoppingCartActive(), "H1002", 12900, 2);
        cherries.setVip_price(9900);
        CartStore.saveCart(cherries);
        // Without membership: 2 × 990 + 2 × 12900 = 27780, shown as ¥277.8.
        cartTabAndPageShow(main(new Intent()), "¥277.8");

        // a member's start: the member level comes with the home channel, after the cart
        CartInteractorTest.login(server);
        // Every server user gets member_level 1 after login. freshHome gives the next main screen
        // a new HomeFragment, so the home channel loads again and brings the level: 2 × 990 + 2 ×
        // 9900 = 21780, shown as ¥217.8.
        server.users.values().forEach(user -> user.put("member_level", 1));
        StartTest.freshHome();
        cartTabAndPageShow(main(new Intent()), "¥217.8");
    }
}
