/*
 * Tests the CartInteractor singleton against a freshly started ApiServer. addCart and removeCart
 * store items locally and, once the user is signed in, send them to /v1/cart/add/. syncAllCarts
 * uploads a guest cart and rebuilds the local store from the server's groups, handleSyncResult
 * applies a group reply, and getNotice and getCartInfo summarise the cart. The interactor and
 * CartStore outlive a single test, so setUp empties both stores and the cache, and tearDown signs
 * out and clears the home hint flag.
 */
package cn.jaldetor.shoppingcart.interactor;

import static cn.jaldetor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import cn.jaldetor.home.tracking.TextPairBean;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.manager.bean.ShopingCartBeans;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.CartRoutes;
import cn.jaldetor.server.Routes;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** Adding to the cart, the sync with the server and the home hint, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CartInteractorTest {

    static final String PHONE = "13800000007";

    private ApiServer server;
    private final CartInteractor interactor = CartInteractor.getInstance();
    /**
     * Holds the last TextPairBean posted on the default EventBus; the hint test waits on it.
     */
    private TextPairBean hint;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        CartStore.deleteAll(ShoppingCartActive.class);
        CartStore.deleteAll(ShoppingCartInActive.class);
        interactor.clearCache();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        UserManager.logout();
        GlobalDataManager.setShowHomeYellowHint(false);
        server.stop();
    }

    @Subscribe
    public void onHandleEvent(TextPairBean bean) {
        hint = bean;
    }

    /** Signs the user in on the server and in the app, as the login screen leaves it. */
    public static void login(ApiServer server) {
        JSONObject user = new JSONObject();
        // This user id 7 is the one serverCart looks up as "7".
        user.put("user_id", 7);
        user.put("phone_number", PHONE);
        user.put("member_level", 0);
        server.users.put(PHONE, user);
        // The server session and the saved access token use the same value, so requests from the
        // app count as this user's.
        server.sessions.put("token-cart", PHONE);
        UserManager.saveAccessToken("token-cart");
    }

    public static Map<String, Integer> serverCart() {
        for (Routes routes : Routes.ALL) {
            if (routes instanceof CartRoutes) {
                // Returns the server cart for user 7 as a map from sku to quantity; tests also
                // write into it to seed the server.
                return ((CartRoutes) routes).cartOf("7");
            }
        }
        throw new AssertionError("no CartRoutes");
    }

    public static ShoppingCart item(ShoppingCart cart, String sku, int price, int quantity) {
        cart.setSku(sku);
        cart.setName(sku);
        cart.setPrice(price);
        cart.setQuantity(quantity);
        return cart;
    }

    /**
     * Searches the active store before the inactive one and returns null when neither holds the
     * sku, so a test can see which store an item ended up in.
     */
    public static ShoppingCart stored(String sku) {
        for (ShoppingCart cart : CartStore.findAll(ShoppingCartActive.class)) {
            if (cart.getSku().equals(sku)) return cart;
        }
        for (ShoppingCart cart : CartStore.findAll(ShoppingCartInActive.class)) {
            if (cart.getSku().equals(sku)) return cart;
        }
        return null;
    }

    private int adds() {
        int n = 0;
        for (ApiServer.Record r : server.received) {
            if (r.path.equals("/v1/cart/add/")) n++;
        }
        return n;
    }

    @Test
    public void addAndRemoveKeepTheItemLocallyAndOnTheServer() throws Exception {
        login(server);
        ShoppingCart cart = item(new ShoppingCartActive(), "H1001", 990, 1);
        interactor.addCart(cart, 0);
        // The add reaches the server asynchronously, so the test waits until the server cart shows
        // quantity 1.
        waitFor(() -> Integer.valueOf(1).equals(serverCart().get("H1001")));
        assertEquals(1, stored("H1001").getQuantity());
        assertEquals(1, interactor.getCartInfo("H1001").totalQuantity);
        assertEquals(1, interactor.getNotice().getProductCount());
        assertEquals(990, interactor.getNotice().getProductPrice());

        cart.setQuantity(2);
        interactor.addCart(cart, 0);
        waitFor(() -> Integer.valueOf(2).equals(serverCart().get("H1001")));
        assertEquals(2, interactor.getNotice().getProductCount());

        cart.setQuantity(1);
        // Removal uses the same add request: one remove with quantity 1, then one with 0 that
        // drops the item. Together with the two adds that makes four requests.
        interactor.removeCart(cart, 0);
        cart.setQuantity(0);
        interactor.removeCart(cart, 0);
        waitFor(() -> serverCart().get("H1001") == null && adds() == 4);
        assertNull(stored("H1001"));
        assertEquals(0, interactor.getNotice().getProductCount());
    }

    @Test
    public void aGuestCartStaysLocalUntilLoginThenTheServerRepliesByGroups() throws Exception {
        interactor.addCart(item(new ShoppingCartActive(), "H1001", 990, 2), 0);
        interactor.addCart(item(new ShoppingCartActive(), "H1003", 5900, 1), 0);
        ShoppingCart unchecked = item(new ShoppingCartActive(), "NW1001", 6990, 1);
        unchecked.setIsChecked(false);
        interactor.addCart(unchecked, 0);
        // While signed out, adding sends nothing to the server.
        assertEquals(0, adds());

        login(server);
        interactor.syncAllCarts(-1);
        // H1003 appearing in the inactive store marks the end of the sync, since only the server
        // reply moves it there.
        waitFor(() -> stored("H1003") instanceof ShoppingCartInActive);

        assertEquals(Integer.valueOf(2), serverCart().get("H1001"));
        assertEquals(Integer.valueOf(1), serverCart().get("H1003"));
        ShoppingCart local = stored("H1001");
        assertTrue(local instanceof ShoppingCartActive);
        assertEquals(2, local.getQuantity());
        assertEquals(0, local.getNationwide());
        assertTrue(local.isChecked());
        // the server names the nationwide group and keeps what was unchecked unchecked
        ShoppingCart nationwide = stored("NW1001");
        assertEquals(1, nationwide.getNationwide());
        assertFalse(nationwide.isChecked());
        assertEquals("2小时达商品", UserManager.getOldTransTitle());
        assertFalse(interactor.getCartInfo("H1003").isActive);
        // only the active items count
        assertEquals(3, interactor.getNotice().getProductCount());
    }

    @Test
    public void anEmptyLocalCartIsFilledFromTheServer() throws Exception {
        login(server);
        serverCart().put("H2001", 3);
        interactor.syncAllCarts(-1);
        waitFor(() -> stored("H2001") != null);
        assertEquals(3, stored("H2001").getQuantity());
        // The local cart was empty, so the price can only come from the server's reply.
        assertEquals(3990, stored("H2001").getPrice());
    }

    @Test
    public void aReplyOfOnlyUnknownGroupsKeepsTheLocalCart() {
        interactor.addCart(item(new ShoppingCartActive(), "H1001", 990, 2), 0);
        List<ShopingCartBeans.SynShooingCartGroupRes> groups = ShopingCartBeans.parseRes(
                "{\"code\":0,\"data\":[{\"trans_type\":\"later\",\"active_item\":[{\"sku\":\"X1\",\"quantity\":1}],\"inactive_item\":[]}]}");
        // A reply holding only a group of trans_type later changes nothing locally and does not
        // add X1.
        interactor.handleSyncResult(-1, groups);
        assertEquals(2, stored("H1001").getQuantity());
        assertNull(stored("X1"));

        interactor.handleSyncResult(-1, ShopingCartBeans.parseRes(
                "{\"code\":0,\"data\":[{\"trans_type\":\"old\",\"active_item\":[{\"sku\":\"X1\",\"quantity\":1}],\"inactive_item\":[]}]}"));
        // A group of trans_type old replaces the local cart: H1001 is removed and X1 is stored.
        assertNull(stored("H1001"));
        assertEquals(1, stored("X1").getQuantity());
    }

    @Test
    public void theHomeHintTellsHowFarEachWarehouseIsFromFreePostage() throws Exception {
        login(server);
        GlobalDataManager.setShowHomeYellowHint(true);
        interactor.addCart(item(new ShoppingCartActive(), "H1001", 990, 2), 0);
        waitFor(() -> hint != null && hint.leftText != null && hint.leftText.contains("再买"));
        // Two items at 990 make 1980. The 2920 still missing to reach 4900 is shown as 29.2 yuan,
        // and the right text stays empty.
        assertEquals("再买29.2元免运费", hint.leftText);
        assertEquals("", hint.rightText);
    }
}
