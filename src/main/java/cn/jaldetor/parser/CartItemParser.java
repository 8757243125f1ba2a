/*
 * Turns one cart-item JSON string into a ShoppingCart. The subclass is chosen by asking the
 * CartInteractor singleton whether the sku is active; then prices, quantity, text and limits are
 * copied from the JSON, and the item is marked checked.
 */
package cn.jaldetor.parser;

import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车条目解析器
 */
public class CartItemParser {

    public ShoppingCart parseItem(String skuJson) throws JSONException {
        JSONObject skuJSON =  NBSJSONObjectInstrumentation.init(skuJson);
        String sku =  skuJSON.getString("sku");
        ShoppingCart item;
        // Check if the product is active
        if (isActiveSku(sku)) {
            item = new ShoppingCartActive();
        } else {
            item = new ShoppingCartInActive();
        }
        item.setSku(sku);
        // getInt and getString throw JSONException when a key is missing, so each key read this
        // way is required; only vip_product uses optInt, where a missing key counts as 0, meaning
        // not VIP.
        item.setPrice( skuJSON.getInt("price"));
        item.setQuantity( skuJSON.getInt("quantity"));
        item.setName( skuJSON.getString("name"));
        item.setImage( skuJSON.getString("image"));
        item.setVip_price( skuJSON.getInt("vip_price"));
        item.setVip_product((skuJSON.optInt("vip_product") == 1));
        int stock = skuJSON.getInt("stock");
        // Both branches set product_limit to stock, but only VIP items take limit from
        // seckill_limit; for example, stock 50 with seckill_limit 2 gives limit 2.
        if (!item.getVip_product()) {
            item.setProduct_limit(stock);
            item.setLimit(stock);
        } else {
            item.setProduct_limit(stock);
            item.setLimit( skuJSON.getInt("seckill_limit"));
        }
        item.setIsChecked(true);
        return item;
    }

    private boolean isActiveSku(String sku) {
        return CartInteractor.getInstance().getCartInfo(sku).isActive;
    }
}
