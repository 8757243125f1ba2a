/*
 * Converts fastjson cart arrays into item lists. parseActiveList and parseInactiveList read the
 * same item layout into ShoppingCartActive or ShoppingCartInActive. parseCartList fills plain
 * ShoppingCart entries and stamps each with the active flag the caller passes. Each method returns
 * null for a null array and skips null elements; on an exception it logs and returns the items
 * parsed before the failure.
 */
package cn.jaldetor.parser;

import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInActive;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartListParser {
    public static List<ShoppingCartActive> parseActiveList(JSONArray activeJson){
        // The result is null only when the caller passed no array; an empty array gives an empty
        // list.
        List<ShoppingCartActive> activeItems = null;
        if(activeJson != null){
            try{
                activeItems = new ArrayList<ShoppingCartActive>();
                int iDataSize = activeJson.size();
                JSONObject skuJSON;
                for(int i = 0; i < iDataSize; i++){
                    // Null elements are skipped, so the result can be shorter than the input:
                    // three entries with one null give two items.
                    skuJSON = activeJson.getJSONObject(i);
                    if(skuJSON != null){
                        ShoppingCartActive activeItem = new ShoppingCartActive();
                        activeItem.setPrice(skuJSON.getIntValue("price"));
                        activeItem.setVip_price(skuJSON.getIntValue("vip_price"));
                        activeItem.setSku(skuJSON.getString("sku"));
                        activeItem.setName(skuJSON.getString("name"));
                        activeItem.setError_code(skuJSON.getString("error_code"));
                        activeItem.setQuantity(skuJSON.getIntValue("quantity"));
                        // getIntValue returns 0 for a missing key, so only an explicit 1 marks a
                        // VIP product.
                        activeItem.setVip_product(skuJSON.getIntValue("vip_product") == 1);
                        // The image comes from images.cart, not from a top-level image key as in
                        // parseCartList; without an images object the image is left unassigned.
                        JSONObject imageJSON = skuJSON.getJSONObject("images");
                        if(imageJSON != null){
                            activeItem.setImage(imageJSON.getString("cart"));
                        }
                        // Limits live in the nested event object; when it is absent, product_limit
                        // and limit are not assigned here.
                        JSONObject event = skuJSON.getJSONObject("event");
                        if(event != null){
                            activeItem.setProduct_limit(event.getIntValue("product_limit"));
                            activeItem.setLimit(event.getIntValue("limit"));
                        }
                        activeItems.add(activeItem);
                    }
                }
            }catch(Exception ex){
                // Items added before the exception stay in the returned list, so a failure at
                // index 2 of 5 yields a two-item list rather than null.
                AppLogger.logException("ShoppingCartParser", ex);
            }
        }
        return activeItems;
    }

    /**
     * Mirrors parseActiveList field for field and differs only in the item class it creates, so a
     * change to the item layout has to be made in both.
     */
    public static List<ShoppingCartInActive> parseInactiveList(JSONArray invalidArr){
        List<ShoppingCartInActive> inActiveItems  =  null;
        if (invalidArr != null) {
            try {
                inActiveItems = new ArrayList<ShoppingCartInActive>();
                int iDataSize = invalidArr.size();
                JSONObject skuJSON;
                for (int i = 0; i < iDataSize; i++) {
                    skuJSON = invalidArr.getJSONObject(i);
                    if (skuJSON != null) {
                        ShoppingCartInActive activeItem = new ShoppingCartInActive();
                        activeItem.setPrice(skuJSON.getIntValue("price"));
                        activeItem.setVip_price(skuJSON.getIntValue("vip_price"));
                        activeItem.setSku(skuJSON.getString("sku"));
                        activeItem.setName(skuJSON.getString("name"));
                        activeItem.setError_code(skuJSON.getString("error_code"));
                        activeItem.setQuantity(skuJSON.getIntValue("quantity"));
                        activeItem.setVip_product(skuJSON.getIntValue("vip_product") == 1);
                        JSONObject imageJSON = skuJSON.getJSONObject("images");
                        if (imageJSON != null) {
                            activeItem.setImage(imageJSON.getString("cart"));
                        }
                        JSONObject event = skuJSON.getJSONObject("event");
                        if(event != null){
                            activeItem.setProduct_limit(event.getIntValue("product_limit"));
                            activeItem.setLimit(event.getIntValue("limit"));
                        }
                        inActiveItems.add(activeItem);
                    }
                }
            } catch (Exception ex) {
                AppLogger.logException("ShoppingCartParser", ex);
            }
        }
        return inActiveItems;
    }

    /**
     * Reads a flatter layout with image, unit and nationwide at the top level. isActive comes from
     * the caller, not the JSON, so one array shape serves both active and inactive lists.
     */
    public static List<ShoppingCart> parseCartList(boolean isActive, JSONArray itemArr){
        List<ShoppingCart> cartList = null;
        if (itemArr != null) {
            try {
                cartList = new ArrayList<ShoppingCart>();
                int iDataSize = itemArr.size();
                JSONObject skuJSON;
                for (int i = 0; i < iDataSize; i++) {
                    skuJSON = itemArr.getJSONObject(i);
                    if(skuJSON != null){
                        ShoppingCart item = new ShoppingCart();
                        item.setSku(skuJSON.getString("sku"));
                        item.setName(skuJSON.getString("name"));
                        item.setPrice(skuJSON.getIntValue("price"));
                        item.setImage(skuJSON.getString("image"));
                        item.setUnit(skuJSON.getString("unit"));
                        item.setQuantity(skuJSON.getIntValue("quantity"));
                        item.setNationwide(skuJSON.getIntValue("nationwide"));
                        item.setIsActiveItem(isActive);
                        cartList.add(item);
                    }
                }
            } catch (Exception ex) {
                // Failure is handled as in the other two methods: the exception is logged and the
                // partial list is returned.
                AppLogger.logException("ShoppingCartParser", ex);
            }
        }
        return cartList;
    }
}
