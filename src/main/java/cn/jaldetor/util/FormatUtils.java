/*
 * Converts integer fen amounts (divided by 100 to get yuan) into yuan strings in several styles,
 * most of them rounding through roundTwoDecimals and printing with BigDecimal.valueOf. It also
 * formats second counts as hours, minutes and seconds through string resources, and checks and
 * masks 11-character phone numbers, with maskPhone relying on isEmptyText and isPhoneNumber.
 */
package cn.jaldetor.util;

import android.content.Context;

import cn.jaldetor.application.R;
import cn.jaldetor.util.log.AppLogger;

import java.math.BigDecimal;

public class FormatUtils {
    public static String formatYuan(int fen){
        double d = ((double)fen ) / 100 ;
        double doublePrice = roundTwoDecimals(d);
        // BigDecimal.valueOf prints the double's shortest form, so whole amounts keep one zero:
        // 1500 gives "15.0", and 1590 gives "15.9".
        return BigDecimal.valueOf(doublePrice).toString();
    }
    /**格式化价格(元):不显示小数点后的零*/
    public static String formatPriceShort(int fen){
        double price = ((double)fen ) / 100;
        // The jiao and fen digits: 1590 gives 90, 1505 gives 5.
        int level =fen % 100;
        if (level != 0){//角分不为0(强制两位小数，防止直接取整后，显示直接取整后的信息。)
            return BigDecimal.valueOf(roundTwoDecimals(price)).toString();
        }else {//角分为0
            // Whole yuan are printed with no decimal point: 1500 gives "15".
            int doublePrice = fen / 100;
            return String.valueOf(doublePrice);
        }
    }
    /**
     * 按位取出数字并格式化。12345==>123.45
     */
    public static String formatYuanDigits(int fen){
        int yuan = fen / 100 ;
        int level = 0;
        int level0 = 0;
        level = (fen % 100) / 10;
        level0 = fen % 10;
        StringBuilder r = new StringBuilder();
        r.append(yuan);
        if (level !=0){
            r.append("." + level);
        }
        if (level0 !=0){
            // When the jiao digit is zero but the fen digit is not, a zero is padded in, so 1205
            // gives "12.05"; when the fen digit is zero, only the jiao digit is printed, so 1250
            // gives "12.5".
            if (level == 0){
                r.append(".0"+level0);
            }else {
                r.append(level0);
            }
        }
        return r.toString();
    }
    /**格式化价格(元):去掉末尾的零。1599==>15.99, 1590==>15.9, 1500==>15*/
    public static String formatYuanRounded(int fen){
        int level = (fen % 100) % 10;
        int level0 = (fen % 100) / 10;
        if (level != 0){//分有值
            // Integer division keeps the whole yuan, and the rounding below drops any floating
            // error the 0.01 product carries past two places: 1505 gives "15.05".
            double price = (fen % 100) * 0.01 + fen /100;
            double result = roundTwoDecimals(price);
            return BigDecimal.valueOf(result).toString();
        }else {//分无值
            if (level0 != 0){//角不为0(强制两位小数，防止直接取整后，显示直接取整后的信息。)
                double price = (fen / 100) + (level0 * 0.1);
                double result = roundTwoDecimals(price);
                return BigDecimal.valueOf(result).toString();
            }else {//角为0
                int doublePrice = fen / 100;
                return String.valueOf(doublePrice);
            }
        }
    }
    /**指定小数点后保留2位*/
    public static double roundTwoDecimals(double d) {
        // The BigDecimal is built from the exact binary value of d, so half-up rounding applies to
        // that value rather than to its printed decimal form.
        BigDecimal bd = new BigDecimal(d);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**是否是空字符串。null,null字符串都当做空字符串*/
    public static boolean isEmptyText(String str) {
        // Any case of "null" counts as empty, so "NULL" is empty too.
        return (str == null || str.length() == 0 || str.equalsIgnoreCase("null"));
    }

    /**是否是手机号码格式(11位)*/
    public static boolean isPhoneNumber(String phoneNumber){
        // Only the length is checked, not the digits; a null argument throws NullPointerException.
        return phoneNumber.length() == 11;
    }

    public final static String formatDuration(final Context context, long duration)
    {
        long secondsIn_1h = 60 * 60;
        long secondsIn_1m = 60;

    	// duration is in seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, and hours are not
    	// capped at 24.
    	long hours = duration / (secondsIn_1h);
        long minutes = (duration % secondsIn_1h) / secondsIn_1m;
        long seconds = (duration % secondsIn_1h) % secondsIn_1m;
        // The resource string must accept three long arguments in the order hours, minutes,
        // seconds.
        return String.format(context.getResources().getString(R.string.duration_format_long), hours,
                minutes, seconds);
    }

    public final static String formatDurationLogged(final Context context, long duration)
    {
        long secondsIn_1h = 60 * 60;
        long secondsIn_1m = 60;

    	long hours = duration / (secondsIn_1h);
        long minutes = (duration % secondsIn_1h) / secondsIn_1m;
        long seconds = (duration % secondsIn_1h) % secondsIn_1m;
        // Logs the three parts as a warning under tag "CD" before formatting them with the second
        // resource string.
        AppLogger.logWarning("CD", "hours : " + hours + " mins " + minutes + " secs " + seconds);
        return String.format(context.getResources().getString(R.string.duration_format_long2),
                hours, minutes, seconds);
    }

    /**
     * 用星号遮盖手机号中间的位数
     * @param phoneNumber 手机号
     * @return　遮盖后的手机号；为空或不是11位时原样返回
     */
    public static String maskPhone(String phoneNumber) {
        // isEmptyText runs first, so a null never reaches isPhoneNumber and is returned unchanged.
        if (!FormatUtils.isEmptyText(phoneNumber) && FormatUtils.isPhoneNumber(phoneNumber)) {
            // Keeps the first three and last four characters: "13812345678" becomes "138****5678".
            return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        } else {
            return phoneNumber;
        }
    }
}
