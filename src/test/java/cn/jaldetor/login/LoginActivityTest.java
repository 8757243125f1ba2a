/*
 * Robolectric tests of SMS-code login on LoginActivity and of phone binding, against an ApiServer
 * started for each test. setUp picks the AuthRoutes out of Routes.ALL so tests can read the codes
 * and captchas the server issued. tearDown runs the activity through pause, stop and destroy
 * before it stops the server. requestCode and login fill the phone and code fields and click the
 * buttons, and waitFor idles the main looper until the server or the UI reaches the awaited state.
 * The tests cover the stored token and user, the server's error message, the client-side phone
 * check, and the picture-code step after repeated code requests.
 */
package cn.jaldetor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.jaldetor.application.R;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.AuthRoutes;
import cn.jaldetor.server.Routes;
import cn.jaldetor.support.dialog.GraphCodeDialog;
import cn.jaldetor.vip.VipTestSupport;
import cn.jaldetor.vip.view.VIPFragment;

/** Login by SMS code on LoginActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ApiServer server;
    /**
     * Its smsCodes and captchas maps are keyed by phone and hold what the server issued, so tests
     * read codes there rather than from a message.
     */
    private AuthRoutes auth;
    private ActivityController<LoginActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Keeps the last AuthRoutes found; with none, auth stays null and requestCode throws
        // NullPointerException.
        for (Routes routes : Routes.ALL) {
            if (routes instanceof AuthRoutes) auth = (AuthRoutes) routes;
        }
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Polls up to 500 rounds of idle plus a 10 ms sleep, then idles once more so work posted just
     * as the condition came true also runs. It never asserts, so callers check the outcome
     * themselves.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView view(int id) {
        return (TextView) activity.findViewById(id);
    }

    /** Types the phone and asks for a code; returns the code the server issued. */
    private String requestCode(final String phone) throws Exception {
        // Dropping any earlier code makes the wait below end only on a code issued by this click;
        // a code left from a previous request would end it at once.
        auth.smsCodes.remove(phone);
        view(R.id.phoneNumber_et).setText(phone);
        view(R.id.getCheckCode).performClick();
        waitFor(() -> auth.smsCodes.containsKey(phone));
        return auth.smsCodes.get(phone);
    }

    /**
     * With phone and code filled, the login button must already be enabled. The click sends its
     * request asynchronously, so callers wait for the result.
     */
    private void login(String code) {
        view(R.id.checkCode_et).setText(code);
        assertTrue(view(R.id.btn_login).isEnabled());
        view(R.id.btn_login).performClick();
    }

    @Test
    public void theIssuedCodeLogsInAndKeepsTokenAndUser() throws Exception {
        String phone = "13800000001";
        String code = requestCode(phone);
        // Once a code is sent, the button is disabled and shows a countdown text with the retry
        // suffix.
        assertFalse(view(R.id.getCheckCode).isEnabled());
        assertTrue(view(R.id.getCheckCode).getText().toString().endsWith("s后重新获取"));

        login(code);
        // After the user info is stored, the server's sessions map must link the client's token to
        // this phone.
        waitFor(() -> UserManager.getUserInfo() != null);

        assertTrue(UserManager.isLoggedIn());
        assertEquals(phone, server.sessions.get(UserManager.getToken()));
        assertEquals(phone, UserManager.getUserInfo().getPhone_number());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // kept in the preferences, not only in memory
        UserManager.init();
        assertEquals(phone, UserManager.getUserInfo().getPhone_number());
    }

    @Test
    public void bindingAPhoneWhenTheServerAsksForOneEndsLoggedInWithNoLoginScreen() throws Exception {
        // VipTestSupport.signIn prepares the server so that loading the VIP tab asks for a phone
        // binding. The tab then starts BindingPhoneNumActivity, and the user does not count as
        // logged in yet.
        VipTestSupport.signIn(server, 10901, "", "新用户");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, VIPFragment.newInstance()).commitNow();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent binding = shadowOf(host).getNextStartedActivity();
        assertEquals(BindingPhoneNumActivity.class.getName(), binding.getComponent().getClassName());
        assertFalse(UserManager.isLoggedIn());

        // The binding screen is built from the intent the VIP tab started and replaces activity,
        // so view, requestCode and login act on it. Its finishing marks the end of binding.
        activity = Robolectric.buildActivity(BindingPhoneNumActivity.class, binding).setup().get();
        login(requestCode("13800000005"));
        waitFor(() -> activity.isFinishing());

        assertTrue(UserManager.isLoggedIn());
        // the VIP tab reloads on the event as the bound user, with no login screen over it
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("13800000005", server.sessions.get(UserManager.getToken()));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        String code = requestCode("13800000002");
        // Makes a wrong code by keeping the first five characters and swapping the sixth for
        // another digit: 123450 becomes 123451, and 123456 becomes 123450.
        login(code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhoneNotElevenDigitsFromOneIsRefusedBeforeAnyRequest() throws Exception {
        // The number has eleven digits but starts with 2, so the client rejects it. The sleep and
        // idle give any request time to arrive before the server records are scanned for auth
        // paths.
        view(R.id.phoneNumber_et).setText("23800000003");
        login("123456");
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        for (ApiServer.Record record : server.received) {
            assertFalse(record.path.startsWith("/v1/auth/"));
        }
    }

    @Test
    public void tooManyCodeRequestsAskForThePictureCodeFirst() throws Exception {
        String phone = "13800000004";
        // Three successful requests for the same phone. The fourth click below opens
        // GraphCodeDialog instead, and no SMS code is issued until the picture code is entered.
        for (int i = 0; i < 3; i++) {
            requestCode(phone);
        }
        auth.smsCodes.remove(phone);
        view(R.id.getCheckCode).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GraphCodeDialog);
        assertFalse(auth.smsCodes.containsKey(phone));

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_graph_code)).setText(auth.captchas.get(phone));
        dialog.findViewById(R.id.tv_graph_code_confirm).performClick();
        waitFor(() -> auth.smsCodes.containsKey(phone));

        assertTrue(auth.smsCodes.containsKey(phone));
        assertFalse(dialog.isShowing());
    }
}
