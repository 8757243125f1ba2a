/*
 * Checks HttpClient against a local ApiServer that setUp starts and tearDown stops around each
 * test. A test registers routes, sends requests through HttpClient.request or HttpClient.post with
 * a Recorder as the callback, then calls Recorder.await and compares the full ordered list of
 * callbacks. Every expected list ends with complete, so each kind of reply must reach one outcome
 * callback followed by onComplete. Two tests change the system property jaldetor.api: one clears
 * it before checking rewriteUrl, the other points it at a port where nothing listens.
 */
package cn.jaldetor.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jaldetor.server.ApiServer;
import okhttp3.Request;

/** HttpClient: where requests go, and which event each kind of reply reaches. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Started anew in setUp and stopped in tearDown; each test adds the routes it needs.
     */
    private ApiServer server;

    /** Records the events of one request in order. */
    static class Recorder extends HttpClient.RequestCallback {
        /**
         * Callbacks in the order they arrived; tests compare the whole list, so an extra or
         * reordered callback fails them.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Body of the last onSuccess, kept for parsing; it stays null if no success came.
         */
        String body;

        @Override
        public void onSuccess(String body) {
            this.body = body;
            events.add("success");
        }

        @Override
        public void onErrorCode(int code) {
            events.add("error " + code);
        }

        @Override
        public void onLoginRequired() {
            events.add("login");
        }

        @Override
        public void onBindingRequired() {
            events.add("binding");
        }

        @Override
        public void onFailure(Request request, Exception e) {
            events.add("failure");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        /**
         * Polls until complete is recorded. Each round runs the work queued on the main looper,
         * where callbacks may be posted, then sleeps 10 ms, for at most 500 rounds (about 5 s of
         * sleep). It returns even when complete never came, so the caller's assertion fails and
         * shows the events seen.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 500 && !events.contains("complete"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theApiSettingSendsRequestsToItsServerKeepingPathAndQuery() throws Exception {
        server.route("v9/echo/", call -> {
            JSONObject o = ApiServer.ok();
            o.put("path", call.path);
            o.put("query", call.query);
            return o;
        });
        Recorder r = new Recorder();
        // The URL already carries a=1 and buildParams adds b=2. The echo route replies with the
        // path and query the server received, so the asserts below check that both query sources
        // arrive together and that the path keeps /v9/echo/x.
        HttpClient.request(this, "https://api.grocery.example/v9/echo/x?a=1", HttpClient.buildParams("b", "2"), r);

        assertEquals(Arrays.asList("success", "complete"), r.await().events);
        JSONObject body = JSON.parseObject(r.body);
        assertEquals("/v9/echo/x", body.getString("path"));
        assertEquals("1", body.getJSONObject("query").getString("a"));
        assertEquals("2", body.getJSONObject("query").getString("b"));

        // With jaldetor.api cleared, rewriteUrl is expected to return the URL unchanged.
        System.clearProperty("jaldetor.api");
        assertEquals("https://api.grocery.example/v9/echo/x?a=1", HttpClient.rewriteUrl("https://api.grocery.example/v9/echo/x?a=1"));
    }

    @Test
    public void statusRepliesReachLoginRequiredBindingRequiredOrErrorCode() throws Exception {
        server.route("v9/bind", call -> {
            // Each route raises a different server answer, so one test covers the three status
            // callbacks; the third request goes through post rather than request.
            throw new ApiServer.BindingRequired();
        });
        server.route("v9/broken", call -> {
            throw new ApiServer.Refusal(503, "busy");
        });
        // v1/auth/info without a token: 401
        Recorder login = new Recorder();
        HttpClient.request(this, "https://api.grocery.example/v1/auth/info", null, login);
        Recorder binding = new Recorder();
        HttpClient.request(this, "https://api.grocery.example/v9/bind", null, binding);
        Recorder broken = new Recorder();
        HttpClient.post(this, "https://api.grocery.example/v9/broken", null, broken);

        assertEquals(Arrays.asList("login", "complete"), login.await().events);
        assertEquals(Arrays.asList("binding", "complete"), binding.await().events);
        assertEquals(Arrays.asList("error 503", "complete"), broken.await().events);
    }

    @Test
    public void aRefusedConnectionReachesOnFailure() throws Exception {
        int port;
        // Port 0 lets the system pick a free loopback port. The socket closes at the end of the
        // try block, leaving a port where nothing listens, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // Points jaldetor.api at that closed port. The request still names api.grocery.example,
        // yet the test expects the refused connection: onFailure, then onComplete.
        System.setProperty("jaldetor.api", "http://127.0.0.1:" + port);
        Recorder r = new Recorder();
        HttpClient.request(this, "https://api.grocery.example/v2/product/category/", null, r);

        assertEquals(Arrays.asList("failure", "complete"), r.await().events);
    }
}
