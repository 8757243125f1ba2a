/*
 * Records analytics events to TCAgent, to a log-collection endpoint over HTTP, or to both. Both
 * onEvent overloads log locally, send to TCAgent, then call reportEvent. onEventTD skips
 * reportEvent, and onEventMF skips TCAgent. reportEvent builds a JSON body from the current user
 * id, the device IMEI, the event id, the label and optional serialized parameters, and posts it
 * through HttpClient. buildStringMap and buildObjectMap turn alternating key/value arguments into
 * the parameter maps these methods accept.
 */
package cn.jaldetor.manager;

import android.content.Context;

import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class ThirdAnalysisManager {

    private static final String TAG = "ThirdAnalysisManager";

    /**
     * Page start and end go only to TCAgent; nothing is sent to the log endpoint for pages.
     */
    public static void startPage(Context context, String pageName){

        TCAgent.onPageStart(context, pageName);
    }

    public static void endPage(Context context, String pageName){

        TCAgent.onPageEnd(context, pageName);

    }

    /**
     * 自定义事件统计
     * @param context 上下文
     * @param eventId 事件名
     * @param eventLabel 事件标签
     */
    public static void onEvent(Context context, String eventId, String eventLabel){
        AppLogger.logInfo(TAG, String.format("eventId=%s&eventLabel=%s",eventId, eventLabel));
        TCAgent.onEvent(context,eventId,eventLabel);
        reportEvent(eventId, eventLabel, null);
    }

    /**
     * 自定义事件统计
     * @param context 上下文
     * @param eventId 事件id
     * @param eventLabel 事件标签
     * @param eventParams 事件参数
     */
    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, String> eventParams){
        AppLogger.logInfo(TAG, String.format("eventId=%s&eventLabel=%s&map=%s", eventId,eventLabel,eventParams));
        TCAgent.onEvent(context,eventId,eventLabel,eventParams);
        reportEvent(eventId, eventLabel, eventParams);
    }

    /**
     * 自定义事件统计(TD)
     * @param context 上下文
     * @param eventId 事件id
     * @param eventLabel 事件标签
     * @param eventParams 事件参数
     */
    public static void onEventTD(Context context, String eventId, String eventLabel, Map<String, String> eventParams){
        AppLogger.logInfo(TAG, String.format("eventId=%s&eventLabel=%s&map=%s", eventId,eventLabel,eventParams));
        TCAgent.onEvent(context,eventId,eventLabel,eventParams);
    }

    /**
     * 自定义事件统计(仅上报至日志服务)
     * @param eventId 事件id
     * @param eventLabel 事件标签
     * @param eventParams 事件参数
     */
    public static void onEventMF(String eventId, String eventLabel, Map<Object, Object> eventParams){
        AppLogger.logInfo(TAG, String.format("eventId=%s&eventLabel=%s&map=%s", eventId,eventLabel,eventParams));
        reportEvent(eventId, eventLabel, eventParams);
    }

    /**
     * The raw Map parameter lets both the Map<String, String> and the Map<Object, Object> callers
     * share this one method.
     */
    private static void reportEvent(String eventId, String eventLabel, Map eventParams) {
        try {
            UserInfo userInfo = UserManager.getUserInfo();
            // When UserManager returns no user info, user_id is sent as -1.
            int userId= userInfo==null ? -1 : userInfo.getUser_id();
            String imei = AppUtils.getImei();
            JSONObject obj = new JSONObject();
            obj.put("user_id", userId);
            obj.put("imei", imei);
            obj.put("eventId", eventId);
            obj.put("lable", eventLabel);
            // A null or empty map leaves out the parameter key entirely. Otherwise the map is
            // stored as a JSON string, not as a nested object.
            if(eventParams!=null && !eventParams.isEmpty()){
                obj.put("parameter", JSON.toJSONString(eventParams));
            }
            HttpClient.post(TAG, "http://dc-log.example", null, obj, null);
        } catch (Exception e) {
           AppLogger.logException(TAG, e);
        }
    }

    /**
     * Returns null for a null or odd-length argument list. Zero arguments give an empty map.
     * Otherwise params[i] becomes the key for params[i + 1]: for example, ("a", "1", "b", "2")
     * gives {a=1, b=2}. A repeated key keeps its later value.
     */
    public static Map<String, String> buildStringMap(String... params) {
        if (params != null && params.length % 2 == 0) {
            Map<String, String> eventParams = new HashMap<>();
            for (int i = 0; i < params.length; i += 2) {
                eventParams.put(params[i], params[i + 1]);
            }
            return eventParams;
        } else {
            return null;
        }
    }

    /**
     * Follows the same pairing and null rules as buildStringMap, but allows any object as key or
     * value.
     */
    public static Map<Object, Object> buildObjectMap(Object... params) {
        if (params != null && params.length % 2 == 0) {
            Map<Object, Object> eventParams = new HashMap<>();
            for (int i = 0; i < params.length; i += 2) {
                eventParams.put(params[i], params[i + 1]);
            }
            return eventParams;
        } else {
            return null;
        }
    }
}
