/*
 * Robolectric tests of the group-buy fragment, hosted in a bare FragmentActivity and talking to a
 * local ApiServer that each test starts and stops. setUp signs a user in through
 * GrouponTestSupport and commits the fragment synchronously, so every test begins with the screen
 * attached. The first test checks the category pager, the default product list and the
 * join-by-code flow. The second pays into group GR101 through GrouponDetailActivity, then reads
 * that group back on the pager's third tab and opens its detail.
 */
package cn.jaldetor.groupon;

import static cn.jaldetor.groupon.GrouponTestSupport.received;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.application.R;
import cn.jaldetor.groupon.view.GrouponDetailActivity;
import cn.jaldetor.groupon.view.GrouponFragment;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.support.dialog.ShareDialog;

@RunWith(RobolectricTestRunner.class)
public class GrouponFragmentTest {

    private ApiServer server;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Signing in before the fragment is committed means the token and user are already saved
        // in UserManager when the fragment starts.
        GrouponTestSupport.signIn(server);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before setUp returns, so findViewById on the host can
        // reach its views.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GrouponFragment()).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts data rows only. With 1 header and 3 items, a wrapped adapter's getCount is 4, and 4 -
     * 1 - 0 gives 3. A list with no adapter yet counts 0, so waits can poll it before the first
     * load.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private ListView productList() {
        return (ListView) host.findViewById(R.id.lv_groupons);
    }

    /** Category tabs plus "my groups", the default tab's products under the banner, join by code. */
    @Test
    public void listsCategoriesProductsAndJoinsByCode() throws Exception {
        // The list can be null until the fragment inflates it, hence the null check before
        // counting the default tab's two rows.
        waitFor(() -> productList() != null && rows(productList()) == 2);
        ViewPager pager = (ViewPager) host.findViewById(R.id.vp_product_content);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages, the my-groups tab.
        assertEquals("我的团", pager.getAdapter().getPageTitle(2).toString());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(host.findViewById(R.id.cv_product_banner));
        assertTrue(received(server, "/v1/group_purchase/"));

        TextView code = (TextView) host.findViewById(R.id.grouponJoinCodeInput);
        // With the code field still empty, the tap is refused locally: a toast and no joinbycode
        // request.
        host.findViewById(R.id.grouponJoin).performClick();
        assertEquals("请输入正确的参与码", ShadowToast.getTextOfLatestToast());
        assertFalse(received(server, "/v2/group_purchase/joinbycode/"));

        // This code is expected to be refused, with the reason from the server's reply shown as a
        // toast.
        code.setText("777555");
        host.findViewById(R.id.grouponJoin).performClick();
        waitFor(() -> "该团已满员".equals(ShadowToast.getTextOfLatestToast()));

        // A joinable code opens the detail of GR101. peek waits without consuming the intent, so
        // getNextStartedActivity can then read it.
        code.setText("888666");
        host.findViewById(R.id.grouponJoin).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GrouponDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("GR101", started.getStringExtra("grouponId"));
    }

    /** My groups: the tab loads the user's groups (a group joined by paying shows up), invite on running ones, open the detail. */
    @Test
    public void myGroupsListsJoinedGroupsAndOpensDetail() throws Exception {
        // The grouponId extra holds the order id returned by paidOrder, "9201", not the group id.
        // The detail page reaching the invite text shows the payment went through before the
        // my-groups tab loads.
        Intent afterPay = new Intent(host, GrouponDetailActivity.class);
        afterPay.putExtra("grouponId", GrouponTestSupport.paidOrder(9201, "GR101"));
        afterPay.putExtra("is_pay_success", true);
        GrouponDetailActivity joined = Robolectric.buildActivity(GrouponDetailActivity.class, afterPay).setup().get();
        waitFor(() -> "邀请好友参团".equals(((TextView) joined.findViewById(R.id.tv_add_to_shopping_cart)).getText().toString()));

        waitFor(() -> productList() != null);
        ViewPager pager = (ViewPager) host.findViewById(R.id.vp_product_content);
        // The my-groups list may not exist before the switch, so the wait checks for the view as
        // well as its rows.
        pager.setCurrentItem(2);
        waitFor(() -> host.findViewById(R.id.lv_my_order) != null
                && rows((ListView) host.findViewById(R.id.lv_my_order)) > 0);
        ListView mine = (ListView) host.findViewById(R.id.lv_my_order);
        assertTrue(received(server, "/v2/group_purchase/list"));
        // Builds the first data row straight from the adapter at the header offset, so its buttons
        // can be clicked without a layout pass.
        View row = mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine);
        assertEquals("3人团   拼团中", ((TextView) row.findViewById(R.id.tv_groupon_state)).getText().toString());

        // On a running group, this button opens a ShareDialog.
        row.findViewById(R.id.tv_order_detail_pay_now).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        row.findViewById(R.id.ll_my_order_content_container).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GrouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("GR101", detail.getStringExtra("grouponId"));
    }
}
