/*
 * Checks the application's start-up against the local ApiServer, which keeps every request it
 * receives. One case signs a user in, runs onCreate again and reads the single setup report posted
 * to the client report path. The other moves two activities through their lifecycle and watches
 * which one the application names as top.
 */
package cn.jaldetor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.util.AppUtils;

/** Start-up: every init runs, a signed-in start reports the installation, the top activity is kept. */
@RunWith(RobolectricTestRunner.class)
public class JaldeTorApplicationTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The setup reports the server has received. */
    private List<JSONObject> reports() {
        List<JSONObject> reports = new ArrayList<>();
        // Only bodies sent to the report path are parsed as JSON; requests to other paths are
        // skipped.
        for (ApiServer.Record record : server.received) {
            if (record.path.equals("/client_report/app/android")) reports.add(JSON.parseObject(record.body));
        }
        return reports;
    }

    private void waitForReport() throws Exception {
        // Polls up to 250 times 20 ms apart, about 5 s, idling the main looper so posted replies
        // run; then exactly one report must exist, so a duplicate fails too.
        for (int i = 0; i < 250 && reports().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, reports().size());
    }

    @Test
    public void aSignedInStartSendsTheSetupReport() throws Exception {
        // Robolectric already started the application once, signed out: nothing was reported.
        JaldeTorApplication app = (JaldeTorApplication) RuntimeEnvironment.getApplication();
        assertSame(app, JaldeTorApplication.getInstance());
        assertNotNull(JaldeTorApplication.mainHandler);
        assertTrue(reports().isEmpty());

        // The saved user and access token make the second onCreate a signed-in start, which is
        // what sends the report.
        UserInfo user = new UserInfo();
        user.setUser_id(10086);
        UserManager.saveUserInfo(user);
        UserManager.saveAccessToken("token-start");
        app.onCreate();

        waitForReport();
        JSONObject report = reports().get(0);
        // The int id 10086 set above must arrive as the string "10086".
        assertEquals("10086", report.getString("userId"));
        assertEquals(AppUtils.getSetupMark(), report.getString("setupMark"));
    }

    @Test
    public void theTopActivityFollowsTheLifecycle() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), JaldeTorApplication.getTopActivity());

        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), JaldeTorApplication.getTopActivity());

        // Destroying the second activity and resuming the first must hand the top position back to
        // the first.
        second.pause().stop().destroy();
        first.resume();
        assertSame(first.get(), JaldeTorApplication.getTopActivity());
    }
}
