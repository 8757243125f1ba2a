/*
 * Tests the settings screen, the account-and-safety screen and the phone-change flow for a user
 * signed in on the ApiServer and in the app. The settings test builds a known cache file, then
 * checks the size shown when the cache is cleared. The logout test checks that the saved session
 * is gone and that a fresh settings screen hides its signed-in rows. The phone test sends an SMS
 * code, reads it back from the server's auth routes, submits it, and then watches the server's
 * user table and the still-open account screen change.
 */
package cn.jaldetor.mine;

import static cn.jaldetor.mine.MineTestSupport.PHONE;
import static cn.jaldetor.mine.MineTestSupport.signIn;
import static cn.jaldetor.mine.MineTestSupport.smsCode;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jaldetor.application.R;
import cn.jaldetor.config.StoragePaths;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.settings.SettingsActivity;
import cn.jaldetor.mine.view.AccountAndSafetyActivity;
import cn.jaldetor.mine.view.ChangePhoneNumActivity;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.util.AppUtils;

/** Settings (build info, cache, logout), account and safety, and changing the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void settingsShowBuildInfoClearTheCacheAndOpenAccountAndSafety() throws Exception {
        // Other tests of the same run leave files in the shared cache folder: start from an empty one.
        deleteTree(new File(StoragePaths.cacheDirPath));
        File cache = new File(StoragePaths.cacheDirPath, "img");
        cache.mkdirs();
        // 2048 bytes is what the clear-cache toast reports as 2.00KB (2048 / 1024).
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
            out.write(new byte[2048]);
        }
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView version = (TextView) activity.findViewById(R.id.tv_version);
        assertEquals("版本号v" + AppUtils.getVersionName(), version.getText().toString());
        // A long press on the version row toasts the full build info.
        version.performLongClick();
        assertEquals(AppUtils.getBuildInfo(), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_clear_cache).performClick();
        assertEquals("清除了2.00KB的缓存", ShadowToast.getTextOfLatestToast());
        // The file itself must be gone, not just reported.
        assertFalse(new File(cache, "a.jpg").exists());

        View account = activity.findViewById(R.id.accountAndSafety);
        assertEquals(View.VISIBLE, account.getVisibility());
        account.performClick();
        assertEquals(AccountAndSafetyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndGoesBackToTheMainScreen() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.tv_logout).performClick();
        assertFalse(UserManager.isLogin());
        // After logout the token reads as an empty string, not null, and the user info is null.
        assertEquals("", UserManager.getToken());
        assertNull(UserManager.getUserInfo());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // A settings screen opened after logout hides both logout and account-and-safety.
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.accountAndSafety).getVisibility());
    }

    @Test
    public void theBoundPhoneIsChangedWithAnSmsCodeAndWeChatIsNotThere() throws Exception {
        Activity account = Robolectric.buildActivity(AccountAndSafetyActivity.class).setup().get();
        // The phone shows masked: the first three and the last four digits kept, the middle four
        // as stars.
        assertEquals("139****9000", ((TextView) account.findViewById(R.id.tv_account_phone)).getText().toString());
        account.findViewById(R.id.ll_account_wechat).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        account.findViewById(R.id.ll_account_phone).performClick();
        Intent change = shadowOf(account).getNextStartedActivity();
        assertEquals(ChangePhoneNumActivity.class.getName(), change.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(ChangePhoneNumActivity.class, change).setup().get();
        assertEquals("更换手机号", ((TextView) activity.findViewById(R.id.tv_title_bar_center)).getText().toString());
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.currentPhoneNum)).getText().toString());
        String newPhone = "13700137000";
        ((TextView) activity.findViewById(R.id.phoneNumber_et)).setText(newPhone);
        activity.findViewById(R.id.getCheckCode).performClick();
        // The code exists only once the server has handled the send request, so the test waits
        // before typing it.
        waitFor(() -> smsCode(newPhone) != null);
        ((TextView) activity.findViewById(R.id.checkCode_et)).setText(smsCode(newPhone));
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        // The server moves the user from the old phone key to the new one.
        assertTrue(server.users.containsKey(newPhone));
        assertFalse(server.users.containsKey(PHONE));
        // back on account and safety, the new phone shows
        TextView phone = (TextView) account.findViewById(R.id.tv_account_phone);
        // The account screen, still open, updates to the new masked number on its own.
        waitFor(() -> "137****7000".equals(phone.getText().toString()));
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty folder; listFiles returns null
     * for a plain file or a missing path, so those are deleted directly.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
