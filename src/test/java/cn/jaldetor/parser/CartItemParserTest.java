/*
 * Tests CartItemParser.parseItem on single SKU objects. The result's class, active or inactive,
 * follows the shared CartInteractor cache, which is seeded before each test with a count entry and
 * an entry for S9 and cleared afterwards so the singleton's state does not carry into other tests.
 */
package cn.jaldetor.parser;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInfoCache;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CartItemParserTest {

    /**
     * Builds a SKU with single quotes turned into double quotes; only sku and vip_product vary, so
     * price is 990, vip price 890, stock 20 and seckill_limit 1 in every call.
     */
    static String sku(String sku, int vipProduct) {
        return ("{'sku':'" + sku + "','price':990,'quantity':2,'name':'苹果','image':'http://img/a.jpg',"
                + "'vip_price':890,'vip_product':" + vipProduct + ",'stock':20,'seckill_limit':1}").replace('\'', '"');
    }

    @Before
    public void cartHoldsAnInactiveSku() {
        // the cart cache as loaded: S9 sits in the inactive list
        CartInteractor.getInstance().getCache().put("SHOPPING_CART_COUNT_CACHE_MARK", new ShoppingCartInfoCache());
        // S9 is entered with (1, false), the state the tests expect to parse as
        // ShoppingCartInActive.
        CartInteractor.getInstance().getCache().put("S9", new ShoppingCartInfoCache(1, false));
    }

    @After
    public void clear() {
        CartInteractor.getInstance().clearCache();
    }

    @Test
    public void itemSideFollowsTheCartAndStartsChecked() throws Exception {
        ShoppingCart active = new CartItemParser().parseItem(sku("S1", 0));
        ShoppingCart inactive = new CartItemParser().parseItem(sku("S9", 0));

        assertTrue(active instanceof ShoppingCartActive);
        assertTrue(inactive instanceof ShoppingCartInActive);
        assertEquals("S1", active.getSku());
        assertEquals(990, active.getPrice());
        assertEquals(890, active.getVip_price());
        assertEquals("http://img/a.jpg", active.getImage());
        // Parsed items start checked.
        assertTrue(active.isChecked());
    }

    @Test
    public void vipProductsTakeTheSeckillLimitOthersTheStock() throws Exception {
        ShoppingCart plain = new CartItemParser().parseItem(sku("S1", 0));
        ShoppingCart vip = new CartItemParser().parseItem(sku("S2", 1));

        // A plain product's limit is its stock, 20; a VIP product takes seckill_limit 1 as its
        // limit while product_limit stays at the stock, 20.
        assertEquals(20, plain.getLimit());
        assertEquals(20, plain.getProduct_limit());
        assertTrue(vip.getVip_product());
        assertEquals(1, vip.getLimit());
        assertEquals(20, vip.getProduct_limit());
    }

    @Test(expected = JSONException.class)
    public void aMissingStockThrows() throws Exception {
        // Without stock, or the fields after it, the org.json lookup throws and parseItem passes
        // the JSONException up.
        new CartItemParser().parseItem("{\"sku\":\"S1\",\"price\":1,\"quantity\":1,\"name\":\"a\","
                + "\"image\":\"i\",\"vip_price\":1}");
    }
}
