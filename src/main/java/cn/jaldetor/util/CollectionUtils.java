package cn.jaldetor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.jaldetor.utils.InputMethodUtils;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * 集合、时间与界面上的小工具
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** 当前时间, in seconds (the unit of the products' act_end_time and refresh times). */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** 毫秒转成 "分:秒", e.g. 65000 gives "01:05". */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 打开拨号界面, with the number filled in. */
    public static void callPhone(Activity activity, String name, String phone) {
        if (FormatUtils.isEmptyText(phone)) {
            ScreenUtils.showToast("暂无" + (name == null ? "" : name) + "的联系电话");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodUtils.hideSoftInput(activity.getCurrentFocus());
    }

    /**
     * On a touch down outside the given views while an input field has focus, hides the keyboard.
     * Returns whether it did.
     */
    public static boolean handleTouchEvent(Activity activity, MotionEvent ev, List<View> views) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) return false;
        View focus = activity.getCurrentFocus();
        if (!(focus instanceof EditText)) return false;
        if (views != null) {
            for (View view : views) {
                Rect rect = new Rect();
                if (view != null && view.getGlobalVisibleRect(rect)
                        && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return false;
                }
            }
        }
        InputMethodUtils.hideSoftInput(focus);
        return true;
    }

    /** 跳到应用市场给本应用评分; without a market app it shows a hint. */
    public static void openGrade(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ScreenUtils.showToast("操作失败，请去相应的应用市场评分");
        }
    }
}
