/*
 * Drives the group-buy detail screen against the local ApiServer with a signed-in user. Each
 * intent is produced by the screen's own start or startAfterPay helpers, so the extras match what
 * the app sends. Each case waits until the bottom button has text before reading it. The button's
 * label tells the state a case expects (open a group, join, invite, open a new one, see others),
 * and a click is checked by the intent it starts.
 */
package cn.jaldetor.groupon;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jaldetor.application.R;
import cn.jaldetor.groupon.bean.GrouponShareSignal;
import cn.jaldetor.groupon.view.GrouponDetailActivity;
import cn.jaldetor.order.confirm.view.OrderConfirmActivity;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.shoppingcart.view.ShoppingCartActivity;

@RunWith(RobolectricTestRunner.class)
public class GrouponDetailActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Signing in before each case means every screen built afterwards runs as that user.
        GrouponTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the detail screen as start/startAfterPay do and waits for its bottom button. */
    private GrouponDetailActivity open(Intent intent) throws Exception {
        GrouponDetailActivity activity = Robolectric.buildActivity(GrouponDetailActivity.class, intent).setup().get();
        // Non-empty text on the bottom button is taken as the sign that the screen has shown its
        // state; up to about 30 s is allowed.
        waitFor(() -> !button(activity).getText().toString().isEmpty());
        return activity;
    }

    private static TextView button(GrouponDetailActivity activity) {
        return (TextView) activity.findViewById(R.id.tv_add_to_shopping_cart);
    }

    /** The intent GrouponDetailActivity.start / startAfterPay send. */
    private static Intent started(boolean afterPay, String... extras) {
        // A plain Activity serves as the caller, so the intent the helper starts can be taken back
        // from its shadow instead of being run.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        if (afterPay) {
            // After paying, extras[0] is the paid order text from paidOrder; otherwise extras[0]
            // is the sku and extras[1] the group id, either of them empty.
            GrouponDetailActivity.startAfterPay(context, extras[0], true);
        } else {
            GrouponDetailActivity.start(context, extras[0], "", extras[1], false);
        }
        return shadowOf(context).getNextStartedActivity();
    }

    /** By sku: open a new group -> checkout with the event; paid -> the new group, joined; voucher after sharing. */
    @Test
    public void opensNewGroupFromProductThenShowsItAfterPay() throws Exception {
        GrouponDetailActivity product = open(started(false, "G2001", ""));
        assertEquals("点击开团", button(product).getText().toString());
        button(product).performClick();
        Intent checkout = shadowOf(product).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), checkout.getComponent().getClassName());
        // Opening a group sends event E201 and order type 2 to checkout.
        assertEquals("E201", checkout.getStringExtra("event_id"));
        assertEquals(2, checkout.getIntExtra("order_type", 0));

        GrouponDetailActivity paid = open(started(true, GrouponTestSupport.paidOrder(9101, null)));
        assertEquals("邀请好友参团", button(paid).getText().toString());
        assertTrue(((TextView) paid.findViewById(R.id.tv_surplus_hint)).getText().toString().contains("2"));

        // The signal stands for a finished share; the voucher dialog is expected to follow it.
        EventBus.getDefault().post(new GrouponShareSignal());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog voucher = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得会员新人券", ((TextView) voucher.findViewById(R.id.tv_groupon_dialog_title)).getText().toString());
    }

    /** A new group's page: its description lines, its size beside the button, a cart entry that opens the cart. */
    @Test
    public void newGroupShowsItsDescriptionAndSizeAndOpensTheCart() throws Exception {
        GrouponDetailActivity product = open(started(false, "G2001", ""));
        ViewGroup lines = (ViewGroup) product.findViewById(R.id.ll_product_description_container);
        // Two description lines are expected, and the second is checked word for word.
        assertEquals(2, lines.getChildCount());
        assertEquals("冷链到家，坏果包赔", ((TextView) lines.getChildAt(1)).getText().toString());
        TextView size = (TextView) product.findViewById(R.id.tv_groupon_num_bottom);
        assertTrue(size.isShown());
        assertEquals("3人团", size.getText().toString());
        product.findViewById(R.id.ll_product_sc_container).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
    }

    /** By group id: join a running group -> checkout with the group; after paying, the user is in it. */
    @Test
    public void joinsRunningGroup() throws Exception {
        GrouponDetailActivity group = open(started(false, "", "GR101"));
        assertEquals("点击加入拼团", button(group).getText().toString());
        button(group).performClick();
        Intent checkout = shadowOf(group).getNextStartedActivity();
        // Joining hands checkout the group's id instead of an event id.
        assertEquals("GR101", checkout.getStringExtra("group_internal_id"));

        // Paying order 9102 into GR101 and reopening the group by id must now show the invite
        // label, so the user counts as a member.
        open(started(true, GrouponTestSupport.paidOrder(9102, "GR101")));
        GrouponDetailActivity again = open(started(false, "", "GR101"));
        assertEquals("邀请好友参团", button(again).getText().toString());
    }

    /** A full group refuses a paid join (error dialog, new group); an ended group offers other groups. */
    @Test
    public void fullAndEndedGroupsRefuseJoining() throws Exception {
        GrouponDetailActivity full = open(started(true, GrouponTestSupport.paidOrder(9103, "GR102")));
        assertEquals("点击开新团", button(full).getText().toString());
        // Only the dialog's existence is awaited here; its title must name the group as full.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("该团已满员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_groupon_dialog_title)).getText().toString());

        GrouponDetailActivity ended = open(started(false, "", "GR103"));
        // An ended group offers the button that leads to other groups.
        assertEquals("看看其它团", button(ended).getText().toString());
    }
}
