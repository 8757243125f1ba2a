/*
 * Drives the pay-password path for a user with no password bound. PayPwdVerifier first reports no
 * password. BindPayPhoneActivity then sends and checks an SMS code and, on success, starts
 * PayPassWordActivity with an access token, which sets the password once both grids match. The
 * second test gives PayPassWordActivity a token that never came from the SMS step; each test
 * starts its own ApiServer and signs in user 20002.
 */
package cn.jaldetor.payment.pwd.view;

import static cn.jaldetor.TestSupport.requests;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jaldetor.application.R;
import cn.jaldetor.payment.WalletTestSupport;
import cn.jaldetor.payment.pwd.verify.PayPwdVerifier;
import cn.jaldetor.payment.pwd.widget.GridPassWordView;
import cn.jaldetor.server.ApiServer;

/** The pay-password check, binding the pay phone by SMS code, and setting the password twice. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordBindingTest {

    private ApiServer server;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        user = WalletTestSupport.signIn(server, 20002, "13900139000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * One-slot holder that lets the anonymous callback in check write its result back to the test.
     */
    private final Boolean[] checked = new Boolean[1];

    private boolean check() throws Exception {
        // The slot is reset first, so a second check in the same test waits for its own answer
        // instead of returning the previous one.
        checked[0] = null;
        new PayPwdVerifier().verifyPayPwd(new cn.jaldetor.payment.pwd.view.PwdVerifyView() {
            @Override
            public void onCheckResult(boolean isCheckSuccess, String verifyCode, String phoneNumber) {
                checked[0] = isCheckSuccess;
            }

            @Override
            public void onVerifyError(String msg) {
            }
        });
        // verifyPayPwd answers asynchronously, and only onCheckResult fills the slot;
        // onVerifyError leaves it unset.
        waitFor(() -> checked[0] != null);
        return checked[0];
    }

    private static void type(PayPassWordActivity activity, int grid, String digits) {
        // The grid's first child is the EditText that takes the digits, so setting its text enters
        // all six at once.
        EditText input = (EditText) ((GridPassWordView) activity.findViewById(grid)).getChildAt(0);
        input.setText(digits);
    }

    @Test
    public void withoutAPasswordThePhoneIsBoundAndThePasswordSet() throws Exception {
        assertFalse(check());

        BindPayPhoneActivity bind = Robolectric.buildActivity(BindPayPhoneActivity.class).setup().get();
        assertEquals("13900139000", ((TextView) bind.findViewById(R.id.tv_password_phone)).getText().toString());
        View bindButton = bind.findViewById(R.id.btn_password_bind_phone);
        // The bind button is disabled when the page opens, before any code is sent or typed.
        assertFalse(bindButton.isEnabled());
        View sendCode = bind.findViewById(R.id.btn_password_check_code);
        sendCode.performClick();
        // The wait ends only when the server holds a code for this user and the success toast has
        // been shown. After that the code button is disabled, and exactly one send request has
        // reached the server.
        waitFor(() -> WalletTestSupport.wallet().smsCodeOf(user) != null && "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sendCode.isEnabled());
        assertEquals(1, requests(server, "/v1/account/send/sms/code"));

        EditText code = (EditText) bind.findViewById(R.id.et_password_check_code);
        // A wrong code is refused with a toast; only then is the server's real code entered.
        code.setText("x");
        bindButton.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(WalletTestSupport.wallet().smsCodeOf(user));
        bindButton.performClick();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(PayPassWordActivity.class.getName(), next.getComponent().getClassName());
        // The bind step hands its token over in extra_access_token, which PayPassWordActivity
        // reads from the intent.
        assertNotNull(next.getStringExtra("extra_access_token"));

        PayPassWordActivity pwd = Robolectric.buildActivity(PayPassWordActivity.class, next).setup().get();
        View commit = pwd.findViewById(R.id.btn_password_commit);
        type(pwd, R.id.cv_input_password, "123456");
        type(pwd, R.id.cv_input_password_again, "654321");
        // two different entries: refused
        assertFalse(commit.isEnabled());
        // The mismatch also shows the error hint under the grids.
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.tv_password_error_hint).getVisibility());
        type(pwd, R.id.cv_input_password_again, "123456");
        assertTrue(commit.isEnabled());
        commit.performClick();
        waitFor(() -> WalletTestSupport.wallet().hasPassword(user));
        assertTrue(WalletTestSupport.wallet().checkPassword(user, "123456"));
        assertFalse(WalletTestSupport.wallet().checkPassword(user, "654321"));

        // Idles the main looper for three seconds of virtual time. By then the page has finished
        // with result code 21 and is_bind_succeed set, and the verifier now reports a password.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(pwd.isFinishing());
        assertEquals(21, shadowOf(pwd).getResultCode());
        assertTrue(shadowOf(pwd).getResultIntent().getBooleanExtra("is_bind_succeed", false));
        assertTrue(check());
    }

    @Test
    public void theSetTokenIsRefusedWithoutTheSmsStep() throws Exception {
        // The extra_access_token value here was never issued by the bind step.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayPassWordActivity.class)
                .putExtra("extra_sp_no", "SP20002").putExtra("extra_access_token", "guessed");
        PayPassWordActivity pwd = Robolectric.buildActivity(PayPassWordActivity.class, intent).setup().get();
        type(pwd, R.id.cv_input_password, "123456");
        type(pwd, R.id.cv_input_password_again, "123456");
        pwd.findViewById(R.id.btn_password_commit).performClick();
        // The bind request does reach the server once. No password is stored, and the page stays
        // open even after three idle seconds.
        waitFor(() -> requests(server, "/v1/account/bind/pay/pwd") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(WalletTestSupport.wallet().hasPassword(user));
        assertFalse(pwd.isFinishing());
        assertFalse(check());
    }
}
