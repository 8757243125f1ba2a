/*
 * Checks the web-backed help screens against a local ApiServer. The help screen loads its FAQ
 * groups from the server, and its service button opens KefuWebViewActivity on the URL from
 * BuyLimitChecker. JaldeTorH5Activity, started through its static start methods, loads the given
 * URL and title. It offers a share button only when started with ShareInfo.
 */
package cn.jaldetor.mine;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.custom.view.CustomerServiceActivity;
import cn.jaldetor.mine.view.JaldeTorH5Activity;
import cn.jaldetor.mine.view.KefuWebViewActivity;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.support.dialog.ShareDialog;
import cn.jaldetor.util.BuyLimitChecker;

/** Help and customer service (FAQ from the server, the service page) and the H5 page with its share. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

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
    public void helpListsTheServersQuestionsAndOpensTheServicePage() throws Exception {
        Activity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_question);
        // Both the adapter and the group count are checked, since the adapter is set only once the
        // server's three groups arrive.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        // The first group is expanded by default.
        assertTrue(list.isGroupExpanded(0));
        // Building the child view straight from the adapter reads the answer text without laying
        // out the list.
        View answer = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("在“我的-我的收货地址”中可以新增、编辑和删除地址。",
                ((TextView) answer.findViewById(R.id.tv_answer)).getText().toString());

        activity.findViewById(R.id.bt_jump_wexin).performClick();
        Intent kefu = shadowOf(activity).getNextStartedActivity();
        assertEquals(KefuWebViewActivity.class.getName(), kefu.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(KefuWebViewActivity.class, kefu).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The service page loads the URL returned by BuyLimitChecker.getKefuUrl, not one passed in
        // the intent.
        assertEquals(BuyLimitChecker.getKefuUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals("在线客服", ((TextView) page.findViewById(R.id.tv_title_bar_center)).getText().toString());
    }

    @Test
    public void anH5PageLoadsItsUrlAndSharesOnlyWhenGivenShareData() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInfo share = new ShareInfo();
        share.setTitle("邀请有礼");
        share.setContent("送你20元");
        share.setWx_url("https://m.jaldetor.example/invite?from=wx");
        JaldeTorH5Activity.start(host, "活动规则", "https://m.jaldetor.example/rule", share);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(JaldeTorH5Activity.class, intent).setup().get();
        assertEquals("https://m.jaldetor.example/rule", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("活动规则", ((TextView) page.findViewById(R.id.tv_title_bar_center)).getText().toString());
        View shareButton = page.findViewById(R.id.ll_title_bar_right_button);
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        // With share data the share button opens a ShareDialog.
        shareButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // Without share data the share button is INVISIBLE, keeping its space in the title bar
        // rather than GONE, and the error view stays hidden after loading.
        JaldeTorH5Activity.start(host, "积分", "https://m.jaldetor.example/integral");
        Activity plain = Robolectric.buildActivity(JaldeTorH5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.ll_title_bar_right_button).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_h5_error).getVisibility());
    }
}
