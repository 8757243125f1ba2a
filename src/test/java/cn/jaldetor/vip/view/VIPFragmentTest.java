/*
 * Adds VIPFragment to a set-up FragmentActivity under Robolectric for a user signed in through
 * VipTestSupport, against an ApiServer started per test. It waits until both store cards from the
 * server are listed. The tests then read the texts bound from the server's replies and tap the
 * rules link, both share buttons and the recharge button. After each tap they check the next
 * started activity or the latest toast. The recharge tap leads to the recharge page for the member
 * with a pay password and to binding the pay phone for the other user.
 */
package cn.jaldetor.vip.view;

import static cn.jaldetor.vip.VipTestSupport.MEMBER;
import static cn.jaldetor.vip.VipTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.view.JaldeTorH5Activity;
import cn.jaldetor.payment.pwd.view.BindPayPhoneActivity;
import cn.jaldetor.payment.recharge.bean.RechargeCard;
import cn.jaldetor.payment.recharge.view.RechargeActivity;
import cn.jaldetor.server.ApiServer;

/** The VIP tab: membership detail and store cards from the server, the rules link, sharing, the card tap. */
@RunWith(RobolectricTestRunner.class)
public class VIPFragmentTest {

    private ApiServer server;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // Each test signs in its own user against this server before opening the fragment.
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * commitNow attaches the fragment synchronously, so its views exist right away. The wait for
     * two cards covers the server's reply.
     */
    private View open() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, VIPFragment.newInstance()).commitNow();
        // The tests look up every view under this layout.
        View root = host.findViewById(R.id.multi_state_layout);
        waitFor(() -> ((RecyclerView) root.findViewById(R.id.rv_mine_recharges)).getAdapter().getItemCount() == 2);
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheMembershipAndACardTapOpensRecharge() throws Exception {
        signIn(server, 30101, MEMBER, "小鲜");
        View root = open();
        assertEquals("充值储值卡，充得越多送得越多", text(root, R.id.tv_mine_recharge_title));
        assertEquals("邀请好友，赚取收益", text(root, R.id.tv_mine_active_title));
        // The invite count and income come from the server's data for this member.
        assertEquals("已成功邀请4人，累计获得收益12.0元", text(root, R.id.incomeInfo));

        // The rules link opens the in-app web page, with the rules address in the h5_url extra.
        root.findViewById(R.id.v_rules_detail).performClick();
        Intent rules = shadowOf(host).getNextStartedActivity();
        assertEquals(JaldeTorH5Activity.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://m.jaldetor.example/vip/invite_rules", rules.getStringExtra("h5_url"));

        // Under Robolectric each share button only shows its client-unavailable string as a toast.
        root.findViewById(R.id.v_share_wechat).performClick();
        assertEquals(host.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.v_share_sina).performClick();
        assertEquals(host.getString(R.string.weibo_client_inavailable), ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.btn_mine_recharge).performClick();
        // The recharge page opens only after a server reply, so the next activity is first peeked
        // for and only then taken.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent recharge = shadowOf(host).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The tapped card reaches the recharge page whole, with card100 as its internal id, along
        // with the page it came from.
        assertEquals("card100", ((RechargeCard) recharge.getSerializableExtra("extra_recharge_card")).internal_id);
        assertEquals("vip", recharge.getStringExtra("from_page"));
        // the pay-password check shows a progress dialog, not the page's error state
        assertNull(root.findViewById(R.id.tv_refresh));
    }

    @Test
    public void aCardTapWithoutAPayPasswordGoesToBindThePayPhone() throws Exception {
        signIn(server, 30102, "13700137000", "阿明");
        View root = open();
        // The replace accepts either an empty income line or the zero-invite text for this user
        // with no history.
        assertEquals("", text(root, R.id.incomeInfo).replace("已成功邀请0人，累计获得收益0元", ""));
        // This user has no pay password, so the same tap leads to binding the pay phone.
        root.findViewById(R.id.btn_mine_recharge).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(BindPayPhoneActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
