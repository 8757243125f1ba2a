/*
 * Checks the start-up flow of StartupHelper against the local ApiServer. start() queries the
 * server in the background, and the test polls the main looper until UserManager's new-version
 * flag turns on. checkUpgrade() then shows a dialog, and its positive button starts an activity
 * whose data is the download URL the server returned.
 */
package cn.jaldetor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jaldetor.server.ApiServer;

/** The start-up upgrade check marks a newer version and offers its download. */
@RunWith(RobolectricTestRunner.class)
public class StartupHelperTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The new-version flag is static in UserManager, so it is reset here; otherwise later
        // tests would start with it already set.
        UserManager.setHasNewVersion(false);
    }

    @Test
    public void aNewerVersionIsMarkedAndOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(UserManager.hasNewVersion());
        StartupHelper.getInstance(activity).start();
        // Polls for up to 250 × 20 ms, about 5 seconds, idling the main looper so the server reply
        // can be handled.
        for (int i = 0; i < 250 && !UserManager.hasNewVersion(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the manifest's versionCode 1 is older than the server's 2
        assertTrue(UserManager.hasNewVersion());

        StartupHelper.getInstance(activity).checkUpgrade();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Pressing the positive button and idling lets the click's work run before the started
        // activity is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://download.grocery.example/jaldetor-2.0.0.apk", download.getDataString());
    }
}
