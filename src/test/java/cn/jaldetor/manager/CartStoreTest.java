/*
 * Robolectric tests of CartStore's SQLite storage for subscription beans and cart lines. The first
 * test saves beans, counts them, deletes by a WhereBuilder condition, and then deletes all. The
 * second saves lines with saveCart, updates one with saveAll, reads totals from getNotice, and
 * removes a line with removeCarts. line builds an active cart line with a name made from its sku
 * and vip_product set to true.
 */
package cn.jaldetor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.jaldetor.home.bean.SubscribeSKUBean;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartNotice;

/** The cart and the subscriptions go through SQLite under their @Table names. */
@RunWith(RobolectricTestRunner.class)
public class CartStoreTest {

    private static ShoppingCartActive line(String sku, int quantity, int price, int vipPrice) {
        ShoppingCartActive cart = new ShoppingCartActive();
        cart.setSku(sku);
        cart.setName("商品" + sku);
        cart.setQuantity(quantity);
        cart.setPrice(price);
        cart.setVip_price(vipPrice);
        cart.setVip_product(true);
        return cart;
    }

    @Test
    public void beansRoundTripAndDeleteByCondition() {
        assertTrue(CartStore.save(new SubscribeSKUBean("A1")));
        assertTrue(CartStore.save(new SubscribeSKUBean("B2")));
        assertTrue(CartStore.save(new SubscribeSKUBean("C3")));
        assertEquals(3, CartStore.count(SubscribeSKUBean.class));

        assertTrue(CartStore.delete(SubscribeSKUBean.class, WhereBuilder.b("sku", "=", "B2")));
        // findAll returns the rows left in insertion order, A1 then C3, since the list comparison
        // depends on order.
        assertEquals(Arrays.asList(new SubscribeSKUBean("A1"), new SubscribeSKUBean("C3")),
                CartStore.findAll(SubscribeSKUBean.class));

        // a value is a parameter, never SQL
        CartStore.delete(SubscribeSKUBean.class, WhereBuilder.b("sku", "=", "x' OR '1'='1"));
        // Both rows remain, because the quoted value is compared as text and matches no sku.
        assertEquals(2, CartStore.count(SubscribeSKUBean.class));

        CartStore.deleteAll(SubscribeSKUBean.class);
        assertTrue(CartStore.findAll(SubscribeSKUBean.class).isEmpty());
    }

    @Test
    public void cartLinesKeepTheirFieldsAndAreReplacedBySku() {
        ShoppingCartActive apple = line("A1", 2, 1000, 800);
        CartStore.saveCart(apple);
        CartStore.saveCart(line("B2", 1, 500, 0));

        // the same sku again replaces the line
        CartStore.saveCart(line("A1", 3, 1000, 800));
        List<ShoppingCartActive> lines = CartStore.findAll(ShoppingCartActive.class);
        assertEquals(2, lines.size());
        // The replaced A1 line is read back second, after B2, with quantity 3; newly saved lines
        // come back checked.
        ShoppingCartActive stored = lines.get(1);
        assertEquals("A1", stored.getSku());
        assertEquals("商品A1", stored.getName());
        assertEquals(3, stored.getQuantity());
        assertEquals(800, stored.getVip_price());
        assertTrue(stored.getVip_product());
        assertTrue(stored.isChecked());

        // a stored line saved again is updated in place
        stored.setIsChecked(false);
        CartStore.saveAll(Arrays.asList(stored));
        assertFalse(CartStore.findAll(ShoppingCartActive.class).get(1).isChecked());
        assertTrue(CartStore.findAll(ShoppingCartInActive.class).isEmpty());

        // checked lines count in the prices; every active piece in the count
        ShoppingCartNotice notice = CartStore.getNotice();
        // The count covers every active piece: 3 + 1 = 4. A1 is unchecked, so only B2 is priced, 1
        // × 500 = 500. B2's vip price is 0, yet productVipPrice is still 500.
        assertEquals(4, notice.getProductCount());
        assertEquals(500, notice.getProductPrice());
        assertEquals(500, notice.productVipPrice);

        // A line holding only sku B2 removes the stored B2, so removal matches by sku. The
        // remaining A1 is unchecked, so the price is 0.
        CartStore.removeCarts(Arrays.asList(line("B2", 0, 0, 0)));
        assertEquals(1, CartStore.findAll(ShoppingCartActive.class).size());
        assertEquals(0, CartStore.getNotice().getProductPrice());
    }
}
