/*
 * Exercises the address manager against the test ApiServer: each test sets a device position or a
 * signed-in session, asks the manager for address info, and waits for the first HomeState posted
 * on the default EventBus. The States subscriber collects those events, so setUp registers it
 * before any locate call. tearDown then undoes the listener, the manager singleton and the device
 * position so the next test starts clean. Assertions read the manager's static getters and the
 * requests the server recorded.
 */
package cn.jaldetor.mine.address;

import static cn.jaldetor.mine.address.AddressTestSupport.deviceAt;
import static cn.jaldetor.mine.address.AddressTestSupport.signIn;
import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jaldetor.home.tracking.HomeState;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.server.ApiServer;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** Locating: device position -> nearby place -> delivery check -> the home pages' address state. */
@RunWith(RobolectricTestRunner.class)
public class AppAddressManagerTest {

    public static class States {
        /**
         * A thread-safe list, so the test thread can poll it while the bus adds events from
         * whichever thread it delivers on.
         */
        final List<HomeState> received = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onHandleEvent(HomeState state) {
            received.add(state);
        }
    }

    private ApiServer server;
    private final States states = new States();
    private AppAddressManager manager;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        EventBus.getDefault().register(states);
        manager = AppAddressManager.getInstance();
        manager.registerListener();
    }

    @After
    public void tearDown() {
        manager.unregisterListener();
        manager.stopLocationUpdates();
        // Dropping the singleton makes getInstance in the next setUp build a fresh manager;
        // unregister and stop run first because they act on the current instance.
        manager.clearInstance();
        EventBus.getDefault().unregister(states);
        // Nulls reset the device position shared by every test.
        deviceAt(null, null, null, null);
        server.stop();
    }

    private HomeState locate() throws Exception {
        manager.requestAddressInfo();
        waitFor(() -> !states.received.isEmpty());
        // Only the first event is checked; any later ones from the same request are ignored.
        return states.received.get(0);
    }

    @Test
    public void aGuestIsLocatedAndGetsFastDelivery() throws Exception {
        deviceAt("39.9965", "116.4810", "北京市", "110100");
        HomeState state = locate();
        assertTrue(state.success);
        assertEquals("望京SOHO", AppAddressManager.getAddressDetail());
        assertEquals("110100", AppAddressManager.getCityCode());
        assertTrue(AppAddressManager.isAddressReady());
        assertEquals("BJ001", AppAddressManager.getAreaCode());
        // the delivery check got the coordinates
        String body = server.received.get(server.received.size() - 1).body;
        assertTrue(body, body.contains("39.9965") && body.contains("116.481"));
    }

    @Test
    public void aSignedInUserGetsTheLastOrderAddress() throws Exception {
        signIn(server);
        HomeState state = locate();
        assertTrue(state.success);
        assertTrue(state.checked);
        assertEquals("您的地址支持2小时送达", state.label);
        assertTrue(AppAddressManager.isAddressSet());
        // The id asserted is the latitude of the last order address, the same value as the located
        // position.
        assertEquals("39.9965", AppAddressManager.getAddressId());
        assertEquals("望京SOHO", AppAddressManager.getAddressDetail());
    }

    @Test
    public void anAddressOutsideDeliveryOffersTheCityChange() throws Exception {
        deviceAt("30.2770", "120.1650", "杭州市", "330100");
        HomeState state = locate();
        assertFalse(state.success);
        assertTrue(state.expanded);
        assertEquals("当前地址不在配送范围，请选择城市", state.label);
        assertFalse(AppAddressManager.isAddressReady());
    }

    @Test
    public void noFixOpensTheLocateFailedPath() throws Exception {
        deviceAt(null, null, null, null);
        HomeState state = locate();
        assertFalse(state.success);
        assertFalse(state.expanded);
        // With no fix, no delivery-check request is sent at all.
        assertFalse(AddressTestSupport.received(server, "POST", "/v1/product/chrome/view"));
    }

    @Test
    public void aSignedInUserWhoseCheckAndFixBothFailStillGetsAnAnswer() throws Exception {
        signIn(server);
        // Every delivery check now fails with a 500; together with the missing fix, locate would
        // hang in waitFor if no HomeState were posted.
        server.route("v1/product/chrome/view", call -> { throw new ApiServer.Refusal(500, "down"); });
        deviceAt(null, null, null, null);
        HomeState state = locate();
        assertFalse(state.success);
    }
}
