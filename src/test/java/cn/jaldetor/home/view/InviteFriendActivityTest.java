package cn.jaldetor.home.view;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.application.R;
import cn.jaldetor.server.ApiServer;

/** The invite page: its info and share picture through DataHelper from the server, the share buttons. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheInviteInfoAndSharesIt() throws Exception {
        final InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        final TextView income = (TextView) activity.findViewById(R.id.tv_to_income_detail);
        waitFor(() -> activity.model.shareImageUrl != null);
        assertEquals("邀请好友，双方各得红包", income.getText().toString());
        // no friend came yet: the income list is off
        assertTrue(!income.isEnabled());
        assertTrue(activity.model.shareImageUrl.contains("link=http%3A%2F%2Fm.grocery.example%2Finvite%3Ffrom%3Dwx"));

        // WeChat is not on this device (the SDK stand-in), which the share reports
        activity.findViewById(R.id.v_share_wechat).performClick();
        assertEquals(activity.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
    }
}
