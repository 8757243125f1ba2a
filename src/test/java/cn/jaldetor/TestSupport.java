package cn.jaldetor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import cn.jaldetor.server.ApiServer;

/** What all the tests share: waiting for the app's replies, and counting the server's requests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after about 30 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }

    /** How many requests for this path the server has received. */
    public static int requests(ApiServer server, String path) {
        int n = 0;
        for (ApiServer.Record r : server.received) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }
}
