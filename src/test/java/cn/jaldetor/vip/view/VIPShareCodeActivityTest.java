/*
 * Robolectric tests of the invite-code screen against an ApiServer started before each test and
 * stopped after it, with user 30101 signed in as a member. Each test opens VIPShareCodeActivity
 * with isShowPopup set and checks the texts shown and which dialog appears. The first test lets
 * the screen fetch its info and opens the share dialog by a click. The second passes a VipInfo in
 * the intent whose order count has reached its target and expects the progress popup.
 */
package cn.jaldetor.vip.view;

import static cn.jaldetor.vip.VipTestSupport.MEMBER;
import static cn.jaldetor.vip.VipTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jaldetor.application.R;
import cn.jaldetor.modelsupport.event.EventVipResData;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.support.dialog.ShareDialog;

/** The share-code screen: the user's code from shareInvite.do, the share dialog, the progress popup. */
@RunWith(RobolectricTestRunner.class)
public class VIPShareCodeActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        signIn(server, 30101, MEMBER, "小鲜");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a TextView's text by view id; it fails with a cast or null error if the id names
     * another kind of view or none.
     */
    private static String text(VIPShareCodeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenLoadsTheInviteCodeAndSharesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPShareCodeActivity.class).putExtra("isShowPopup", true);
        VIPShareCodeActivity activity = Robolectric.buildActivity(VIPShareCodeActivity.class, intent).setup().get();
        // The code shows up only after the screen's request answers, so the test polls with
        // waitFor before asserting the other texts.
        waitFor(() -> "JD6666".equals(text(activity, R.id.invitation_code)));
        assertEquals("我的专属邀请码", text(activity, R.id.invitation_header));
        assertEquals("好友下单，你得收益", text(activity, R.id.subTitle));
        assertEquals("全场95折", text(activity, R.id.vip_discount));
        assertEquals("累计邀请收益12.0元", text(activity, R.id.vip_income_title));
        // 0 of 3 orders: no popup
        assertNull(ShadowDialog.getLatestDialog());

        // Before the click getLatestDialog was null, so the dialog found after it can only come
        // from the click.
        activity.findViewById(R.id.shareInviteCode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
    }

    @Test
    public void aGivenVipInfoAtItsOrderTargetShowsThePopup() throws Exception {
        // Parsed with fastjson: current_order_num 3 equals vip_order_num 3, the case that should
        // show the popup, unlike the 0 of 3 in the first test.
        EventVipResData.VipInfo info = JSON.parseObject("{\"vip_progress\":{\"current_order_num\":3,\"vip_order_num\":3},"
                + "\"invitation_tips\":{\"invite_code\":\"JD6666\",\"header\":\"h\"},\"invitor_profit\":\"p\"}", EventVipResData.VipInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPShareCodeActivity.class)
                .putExtra("isShowPopup", true).putExtra("vipInfo", info);
        VIPShareCodeActivity activity = Robolectric.buildActivity(VIPShareCodeActivity.class, intent).setup().get();
        // Asserted right after setup without waiting, so the header comes from the VipInfo passed
        // in the intent; the popup still needs waitFor.
        assertEquals("h", text(activity, R.id.invitation_header));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("好友注册时填写邀请码，双方均得奖励",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_vip_popup_content)).getText().toString());
    }
}
