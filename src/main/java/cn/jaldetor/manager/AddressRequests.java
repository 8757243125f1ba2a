/*
 * Wraps Tencent's location SDK and two LBS place queries in static calls. init must run before
 * startLocation or stopLocation, as both use the manager it stores. The searches send their
 * parameters, with the key, through HttpClient under a caller's tag. The nearby search's callback
 * passes the reply body through parseData, which gives the data list, or null for the listener's
 * failure path.
 */
package cn.jaldetor.manager;

import android.content.Context;

import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.mine.address.bean.TencentSuggestionAddress;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.List;

/**
 * 腾讯地图: the device location, and the place searches of Tencent's LBS web service.
 */
public class AddressRequests {
    static final String TAG = "AddressRequests";
    private static final String SEARCH_URL = "https://apis.map.qq.com/ws/place/v1/search";
    private static final String SUGGESTION_URL = "https://apis.map.qq.com/ws/place/v1/suggestion";
    private static final String KEY = "YOUR_TENCENT_LBS_KEY";

    /**
     * Null until init runs.
     */
    private static TencentLocationManager locationManager;

    /** 周边搜索的结果 */
    public interface NearbySearchListener {
        void onSuccess(List<TencentSearchData> datas);

        void onFailure();
    }

    /** 关键字提示的结果, with the keyword it answers */
    public interface SuggestionListener {
        void onSuccess(String query, List<TencentSuggestionAddress> addresses);

        void onEmptyResult(String query);

        void onFailure();
    }

    public static void init(Context context) {
        locationManager = TencentLocationManager.getInstance(context.getApplicationContext());
    }

    /** Location updates go to the listener until stopLocation. */
    public static void startLocation(TencentLocationListener listener) {
        // The request asks for an update every 5000 ms at the admin-area request level.
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(5000)
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        // The SDK's result code is only logged, not returned, so the caller cannot see a refused
        // request.
        int error = locationManager.requestLocationUpdates(request, listener);
        AppLogger.logInfo(TAG, "startLocation " + error);
    }

    public static void stopLocation(TencentLocationListener listener) {
        locationManager.removeUpdates(listener);
    }

    /** At most pageSize places within radius metres of the point, nearest first. */
    public static void searchNearby(String lat, String lng, int radius, Object tag, int pageSize,
                                    NearbySearchListener listener) {
        // For example, lat "39.9", lng "116.4" and radius 1000 give the boundary
        // "nearby(39.9,116.4,1000)". The tag lets the request be cancelled with others of the same
        // tag, as PayManager does with HttpClient.cancel.
        HttpClient.request(tag, SEARCH_URL, HttpClient.buildParams(
                "boundary", "nearby(" + lat + "," + lng + "," + radius + ")",
                "page_size", String.valueOf(pageSize),
                "key", KEY), new NearbySearchCallback(listener));
    }

    /** Places whose name matches query, in the city region. */
    public static void searchSuggestion(Object tag, String city, String query, SuggestionListener listener) {
        // The keyword also goes to the callback, so the listener can tell which query a late
        // result answers.
        HttpClient.request(tag, SUGGESTION_URL, HttpClient.buildParams(
                "keyword", query,
                "region", city,
                "key", KEY), new SuggestionCallback(query, listener));
    }

    /** The "data" list of a reply whose status is 0, else null. */
    static <T> List<T> parseData(String body, Class<T> type) {
        try {
            JSONObject json = JSON.parseObject(body);
            // A body that parses to null and a non-zero status both log the raw body and give
            // null.
            if (json == null || json.getIntValue("status") != 0) {
                AppLogger.logWarning(TAG, "search failed " + body);
                return null;
            }
            return JSON.parseArray(json.getString("data"), type);
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
            return null;
        }
    }
}
