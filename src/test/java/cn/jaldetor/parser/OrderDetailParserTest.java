/*
 * Checks how OrderDetailParser.parseOrderDetail maps an order's JSON onto OrderDetail. It covers
 * renamed keys, nested objects and lists, flag values, defaults for absent parts, and what
 * survives when one part has the wrong type. Each test writes its JSON inline with single quotes
 * and passes it through body.
 */
package cn.jaldetor.parser;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jaldetor.order.detail.bean.OrderDetail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderDetailParserTest {

    /**
     * Every single quote becomes a double quote before fastjson parses the text, so a value in
     * test JSON cannot contain an apostrophe.
     */
    static JSONObject body(String singleQuoted) {
        return JSONObject.parseObject(singleQuoted.replace('\'', '"'));
    }

    @Test
    public void parsesAFullOrderWithItsNestedParts() {
        // Keys and fields differ in name: pay_type lands in payWay, the receiver_* keys in
        // userAddress, a plain coupon string in coupon.content and courier_info in mCourierInfo.
        // The value 1 reads as true for is_give and can_cancel.
        OrderDetail d = OrderDetailParser.parseOrderDetail(body("{'order_no':'A100','status':'paid',"
                + "'created_time':'2016-05-01 10:00','pay_type':'alipay','receiver_city':'北京',"
                + "'receiver_name':'张三','receiver_phone_number':'13812345678','receiver_address':'朝阳路1号',"
                + "'price_area':{'pay_price':1990,'post_fee':500},"
                + "'discount_list':[{'fee':300,'discount_reason':'满减'}],'coupon':'减3元',"
                + "'order_items':[{'sku':'S1','name':'苹果','quantity':2,'price':995}],"
                + "'mryxpay_balance':120,'is_chrome':1,"
                + "'chrome_info':{'is_give':1,'delivery_time':30,'prompt_message':'准时达',"
                + "  'voucher':{'preferential_price':500,'content':'5元券','give_type':2}},"
                + "'red_packet_share':{'packet_number':8,'description':'分享红包'},"
                + "'cancel_reasons':[{'tag':'1','content':'不想要了'}],'ever_refunded':true,"
                + "'courier_info':{'name':'李四','tele':'13900000000'},'order_type':2,'can_cancel':1}"));

        assertEquals("A100", d.orderNo);
        assertEquals("paid", d.status);
        assertEquals("alipay", d.payWay);
        assertEquals("北京", d.userAddress.city);
        assertEquals("朝阳路1号", d.userAddress.address_detail);
        assertEquals("13812345678", d.userAddress.phone_number);
        assertEquals(1990, d.priceArea.pay_price);
        assertEquals(500, d.priceArea.post_fee);
        assertEquals(300, d.discountInfos.get(0).fee);
        assertEquals("减3元", d.coupon.content);
        assertEquals("S1", d.orderConfirmProducts.get(0).getSku());
        assertEquals(2, d.orderConfirmProducts.get(0).getQuantity());
        assertEquals(120, d.mryxpay_balance);
        assertTrue(d.chrome_info.is_give);
        assertEquals(30, d.chrome_info.delivery_time);
        assertEquals(500, d.chrome_info.voucher.preferential_price);
        assertEquals(2, d.chrome_info.voucher.give_type);
        assertEquals(8, d.red_packet_share.packet_number);
        // Only presence is checked here: a description in red_packet_share yields a non-null
        // share_content.
        assertNotNull(d.red_packet_share.share_content);
        assertEquals("不想要了", d.cancelReasons.get(0).content);
        assertTrue(d.everRefunded);
        assertEquals("李四", d.mCourierInfo.name);
        assertEquals(2, d.order_type);
        assertTrue(d.can_cancel);
    }

    @Test
    public void absentPartsGiveDefaultsAndOnlyOneAllowsCancelling() {
        // Most keys are left out, chrome_info and courier_info are empty objects and can_cancel is
        // 2, so each default can be seen.
        OrderDetail d = OrderDetailParser.parseOrderDetail(body(
                "{'order_no':'A101','chrome_info':{},'courier_info':{},'can_cancel':2}"));

        assertEquals("A101", d.orderNo);
        assertNull(d.priceArea);
        assertNull(d.orderConfirmProducts);
        // An absent coupon still yields a coupon object with null content, unlike priceArea and
        // the product list, which stay null.
        assertNotNull(d.coupon);
        assertNull(d.coupon.content);
        // chrome_info and red_packet_share are always set; an empty object skips the voucher
        assertNotNull(d.chrome_info);
        // An empty chrome_info gives delivery_time -1, not 0.
        assertEquals(-1, d.chrome_info.delivery_time);
        assertNull(d.chrome_info.voucher);
        assertNotNull(d.red_packet_share);
        // An empty courier_info counts as absent rather than as a courier with null fields.
        assertNull(d.mCourierInfo);
        // can_cancel is true only for 1, so 2 reads as false.
        assertFalse(d.can_cancel);
        assertEquals(0, d.mryxpay_balance);
    }

    @Test
    public void aBadPartKeepsWhatWasParsedBeforeIt() {
        // price_area is a string rather than an object, so parsing fails at that part.
        OrderDetail d = OrderDetailParser.parseOrderDetail(body(
                "{'order_no':'A102','pay_type':'wx','price_area':'not an object','can_cancel':1}"));

        assertEquals("A102", d.orderNo);
        // pay_type comes before price_area in the text yet is lost, so what survives follows the
        // parser's own reading order. In that order order_no comes before price_area, and pay_type
        // and can_cancel come after it.
        assertNull(d.payWay);
        assertFalse(d.can_cancel);
        // A null body gives null, not an empty OrderDetail.
        assertNull(OrderDetailParser.parseOrderDetail(null));
    }
}
