/*
 * Logging entry points used across the app; every method has an empty body, so setup and every log
 * call do nothing and their arguments are ignored.
 */
package cn.jaldetor.util.log;

public class AppLogger {

    public static void setup() {}

    public static void logInfo(String tag, String msg) {
    }

    public static void logObject(String tag, String msg, Object data) {
    }


    public static void logDebug(String tag, String msg) {
    }

    public static void logError(String tag, String msg, Exception e) {
    }

    public static void logException(String tag, Exception e) {
    }

    public static void logWarning(String tag, String msg) {
    }
}
