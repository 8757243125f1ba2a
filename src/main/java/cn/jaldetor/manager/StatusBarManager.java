package cn.jaldetor.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏着色: with a translucent status (or navigation) bar, a view of the bar's size and a
 * chosen colour is laid over the top (or bottom) of the window, so the bar shows that colour.
 */
public class StatusBarManager {

    private final boolean statusBarTranslucent;
    private final boolean navigationBarTranslucent;
    private final View statusBarTintView;
    private final View navigationBarTintView;

    public StatusBarManager(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        statusBarTranslucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        navigationBarTranslucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = addTintView(activity, decor, "status_bar_height", Gravity.TOP);
        // The tint is as tall as the status bar the window reports, so where the device shows none
        // it hides none of the content, which the screens keep clear of the bar by its insets.
        ViewCompat.setOnApplyWindowInsetsListener(statusBarTintView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                view.getLayoutParams().height = insets.getSystemWindowInsetTop();
                return insets;
            }
        });
        navigationBarTintView = addTintView(activity, decor, "navigation_bar_height", Gravity.BOTTOM);
    }

    private static View addTintView(Activity activity, ViewGroup decor, String sizeName, int gravity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(sizeName, "dimen", "android");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                id > 0 ? res.getDimensionPixelSize(id) : 0, gravity);
        View view = new View(activity);
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
        decor.addView(view);
        return view;
    }

    /** Shows the status bar's tint (only while the status bar is translucent). */
    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled && statusBarTranslucent ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintView.setVisibility(enabled && navigationBarTranslucent ? View.VISIBLE : View.GONE);
    }

    /** The colour resource of both tints. */
    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
        navigationBarTintView.setBackgroundResource(res);
    }
}
