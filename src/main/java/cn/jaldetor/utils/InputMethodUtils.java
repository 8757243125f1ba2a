/*
 * Hides the soft keyboard of the window a given view is attached to, using the input method
 * service and that view's window token.
 */
package cn.jaldetor.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class InputMethodUtils {

    /** 隐藏 view 所在窗口的软键盘; a null view does nothing. */
    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
