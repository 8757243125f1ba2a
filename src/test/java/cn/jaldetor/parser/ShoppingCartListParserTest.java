/*
 * Checks the three list readers of ShoppingCartListParser. parseActiveList and parseInactiveList
 * map the same fields into their two item types, while parseCartList reads a flat image key and
 * takes its activity flag from the caller. Each returns null for null input and stops at the first
 * entry that fails.
 */
package cn.jaldetor.parser;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShoppingCartListParserTest {

    static JSONArray body(String singleQuoted) {
        return JSONArray.parseArray(singleQuoted.replace('\'', '"'));
    }

    /**
     * A null entry sits between the two items. The first item nests its image under images.cart
     * and its limits under event; the second has neither and has vip_product 2.
     */
    static final String ITEMS = "[{'sku':'S1','name':'苹果','price':990,'vip_price':890,'quantity':2,"
            + "'vip_product':1,'error_code':'0','images':{'cart':'http://img/s1.jpg'},"
            + "'event':{'product_limit':5,'limit':3}},"
            + "null,"
            + "{'sku':'S2','name':'香蕉','price':350,'quantity':1,'vip_product':2}]";

    @Test
    public void activeItemsTakeTheCartImageAndTheEventLimits() {
        List<ShoppingCartActive> items = ShoppingCartListParser.parseActiveList(body(ITEMS));

        // The result holds two items, not three, because the null entry is skipped without ending
        // the list.
        assertEquals(2, items.size());
        ShoppingCartActive first = items.get(0);
        assertEquals("S1", first.getSku());
        assertEquals(990, first.getPrice());
        assertEquals(890, first.getVip_price());
        assertEquals(2, first.getQuantity());
        // vip_product 1 reads as true and 2 as false.
        assertTrue(first.getVip_product());
        assertEquals("http://img/s1.jpg", first.getImage());
        assertEquals(5, first.getProduct_limit());
        assertEquals(3, first.getLimit());
        ShoppingCartActive second = items.get(1);
        assertFalse(second.getVip_product());
        // An item without an images object has no image.
        assertNull(second.getImage());
    }

    @Test
    public void inactiveItemsAreParsedTheSameWay() {
        List<ShoppingCartInActive> items = ShoppingCartListParser.parseInactiveList(body(ITEMS));

        assertEquals(2, items.size());
        assertEquals("苹果", items.get(0).getName());
        // The limit comes from the nested event object here too.
        assertEquals(3, items.get(0).getLimit());
        assertEquals("S2", items.get(1).getSku());
    }

    @Test
    public void cartListTakesActivityFromTheCaller() {
        // Here the image is a top-level image key, not images.cart. The false argument alone marks
        // the item inactive, as the later call with true shows.
        List<ShoppingCart> items = ShoppingCartListParser.parseCartList(false, body(
                "[{'sku':'S3','name':'牛奶','price':1200,'image':'http://img/s3.jpg','unit':'盒',"
                        + "'quantity':4,'nationwide':1}]"));

        ShoppingCart item = items.get(0);
        assertEquals("S3", item.getSku());
        assertEquals("http://img/s3.jpg", item.getImage());
        assertEquals("盒", item.getUnit());
        assertEquals(4, item.getQuantity());
        assertEquals(1, item.getNationwide());
        assertFalse(item.isActiveItem());
        assertTrue(ShoppingCartListParser.parseCartList(true, body(
                "[{'sku':'S3','price':1200}]")).get(0).isActiveItem());
    }

    @Test
    public void aBadEntryKeepsTheItemsBeforeIt() {
        List<ShoppingCartActive> items = ShoppingCartListParser.parseActiveList(body(
                "[{'sku':'S1','price':990},{'sku':'S2','price':'abc'},{'sku':'S3','price':100}]"));

        // The second entry's price is text, so parsing stops there: S1 is kept and S3, though
        // valid, is dropped.
        assertEquals(1, items.size());
        assertEquals("S1", items.get(0).getSku());
        assertNull(ShoppingCartListParser.parseActiveList(null));
        assertNull(ShoppingCartListParser.parseCartList(true, null));
    }
}
