package cn.jaldetor.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jaldetor.mine.address.bean.UserAddress;

import com.alibaba.fastjson.JSON;

/**
 * 当前地址: the place the app delivers to (city code, names, coordinates), whether it lies in
 * the fast-delivery area, and the user's last used address. Kept in SharedPreferences.
 */
public class AddressStore {
    private static final String PREFS = "app_address";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return prefs.getString(key, "");
    }

    private static void put(String key, String value) {
        prefs.edit().putString(key, value == null ? "" : value).apply();
    }

    public static String getCityCode() {
        return get("city_code");
    }

    public static void setCityCode(String cityCode) {
        put("city_code", cityCode);
    }

    public static String getAreaCode() {
        return get("area_code");
    }

    public static void setAreaCode(String areaCode) {
        put("area_code", areaCode);
    }

    /** The place of a fix or of a chosen address: its codes, its name and its coordinates. */
    public static void saveLocation(String cityCode, String areaCode, String distinctName, String latitude, String longitude) {
        prefs.edit()
                .putString("city_code", cityCode == null ? "" : cityCode)
                .putString("area_code", areaCode == null ? "" : areaCode)
                .putString("district", distinctName == null ? "" : distinctName)
                .putString("lat", latitude == null ? "" : latitude)
                .putString("lng", longitude == null ? "" : longitude)
                .apply();
    }

    public static void saveLocalAddress(String cityCode, String areaCode, String distinctName, String latitude, String longitude) {
        saveLocation(cityCode, areaCode, distinctName, latitude, longitude);
    }

    /**
     * The address an order went to: its area code, city, street, coordinates and the delivery
     * station serving it (kept as the area code, as the chrome view's station_code is).
     */
    public static void saveAddressDetail(String areaCode, String city, String street, String latitude, String longitude,
                                         String stationCode) {
        saveLocation(areaCode, stationCode, street, latitude, longitude);
        put("city", city);
    }

    /** The stored latitude (the chrome view and the nearby search send it). */
    public static String getAddressId() {
        return get("lat");
    }

    /** The stored longitude. */
    public static String getAddressText() {
        return get("lng");
    }

    public static String getDistrict() {
        return get("district");
    }

    /** The name shown for the place: the delivery name when set, else the district. */
    public static String getAddressDetail() {
        String delivery = get("delivery_code");
        return delivery.length() > 0 ? delivery : getDistrict();
    }

    public static void setDeliveryCode(String deliveryCode) {
        put("delivery_code", deliveryCode);
    }

    /** In the fast-delivery area (the chrome view's answer). */
    public static boolean isAddressReady() {
        return prefs.getBoolean("location_enabled", false);
    }

    public static void setLocationEnabled(boolean enabled) {
        prefs.edit().putBoolean("location_enabled", enabled).apply();
    }

    /** The place comes from one of the user's addresses (not from the device's location). */
    public static boolean isAddressSet() {
        return prefs.getBoolean("address_flag", false);
    }

    public static void setAddressFlag(boolean addressFlag) {
        prefs.edit().putBoolean("address_flag", addressFlag).apply();
    }

    public static UserAddress getLastAddress() {
        String json = get("last_address");
        return json.length() == 0 ? null : JSON.parseObject(json, UserAddress.class);
    }

    public static void setLastAddress(UserAddress address) {
        put("last_address", address == null ? "" : JSON.toJSONString(address));
    }

    /** Forgets the last used address. */
    public static void clearAddress() {
        setLastAddress(null);
    }
}
