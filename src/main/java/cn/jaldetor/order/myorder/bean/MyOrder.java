/*
 * Holds one order parsed from the order-list JSON, whose field names match the response keys. It
 * flattens product images to strings, decides from the chrome fields whether the order has a
 * countdown, and folds several flags into one type code. The nested interfaces hold status strings
 * and the integer filters sent as the list request's status parameter.
 */
package cn.jaldetor.order.myorder.bean;

import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.constants.NationWideBuyType;
import cn.jaldetor.order.detail.bean.OrderChromeInfo;

import java.util.ArrayList;
import java.util.List;

public class MyOrder {

    public int id;

	public int order_type;

	public int is_chrome;
	
	public OrderChromeInfo chrome_info;

	public String created_time;

    public int nationwide;
	
	public String status;

	public List<ProductImage> order_items;

	public PriceArea price_area;

	public static class ProductImage {

		public String image;
	}

	public List<String> getAllProductImgs() {
        List<String> imgs = new ArrayList<>();
        for (ProductImage img : order_items) {
            imgs.add(img.image);
        }
        return imgs;
    }

	/**
	 * Both the flag and chrome_info are required, so getOrderType can read chrome_info after this
	 * check passes.
	 */
	public boolean isChrome() {
		return is_chrome == 1 && chrome_info != null;
	}
	
	public boolean isCountDownOrder() {
	    return chrome_info != null && chrome_info.over_time > 0;
    }

    /**
     * Checks run in order and the first match wins. A nationwide value equal to NONE's code gives
     * -1 and one equal to NATION_WIDE's code gives 3. An order_type of 1 is returned as is, and a
     * non-chrome order gives 272. A chrome order gives 273 when delivery_time is at most 7200, so
     * 7200 gives 273 and 7201 gives 274.
     */
    public int getOrderType() {
        if (nationwide == NationWideBuyType.NONE.getCode()) {
            return -1;
        }
        if (nationwide == NationWideBuyType.NATION_WIDE.getCode()) {
            return 3;
        }
        if (order_type == 1) {
            return order_type;
        }

        if (!isChrome()) {
            return 272;
        }

        return chrome_info.delivery_time <= 7200 ? 273 : 274;
    }

	public static class OrderInfo {

		public List<ProductImage> order_items;
	}

	public interface OrderStatus {
		String CANCELED = "CANCELED";
		String DECLINED = "DECLINED";
		String FINISHED = "FINISHED";
		String PAID = "PAID";
        String PAID_CANCELED = "PAID_CANCELED";
        String PENDING = "PENDING";
        String SHIPPED = "SHIPPED";
	}

	public interface OrderStatusParam {
		int ALL = 0;
		int PEDDING = 1;
		int PRE_SHIPPED = 2;
		int SHIPPING = 3;
		int AFTER_MARK = 4;
	}
}
