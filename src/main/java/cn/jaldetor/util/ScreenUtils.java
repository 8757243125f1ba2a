/*
 * Screen and display helpers: the width and height come from the default display's metrics. The dp
 * and sp conversions and the toast all use the JaldeTorApplication singleton's context and
 * resources, so they need no caller context.
 */
package cn.jaldetor.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jaldetor.application.JaldeTorApplication;

public class ScreenUtils
{
    public static int getScreenWidth(Context c)
    {
    	final WindowManager mWinMgr = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

    	final DisplayMetrics displaymetrics = new DisplayMetrics();
    	mWinMgr.getDefaultDisplay().getMetrics(displaymetrics);

    	return displaymetrics.widthPixels;
    }

    public static int getScreenHeight(Context c)
    {
    	final WindowManager mWinMgr = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

    	final DisplayMetrics displaymetrics = new DisplayMetrics();
    	mWinMgr.getDefaultDisplay().getMetrics(displaymetrics);

    	return displaymetrics.heightPixels;
    }

	/**
	 * 屏幕上显示Toast 有时候在线程中调用toast  可能导致的force close
	 * @param text 要提示的文本
	 */
    public static void showToast(String text){
        try {
            // Uses the application context, so no Activity is needed; any exception from makeText
            // or show, such as on a thread without a Looper, is printed instead of propagating.
            Toast.makeText(JaldeTorApplication.getInstance(),text,Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据手机的分辨率从 dp(面板) 的单位 转成为 px(像素)
     */
    public static int dpToPx(int dp) {
        float density = getAppResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5F);
    }
    /** 数值乘以scaledDensity后四舍五入取整 */
    public static int spToPx(float sp) {
        float density = getAppResources().getDisplayMetrics().scaledDensity;
        // 30 at scaledDensity 3.0 gives 90 + 0.5, which truncates to 90.
        return (int) (sp * density + 0.5F);
    }
    public static Resources getAppResources() {
        // The application instance must already exist, or dpToPx and spToPx cannot reach
        // resources.
        JaldeTorApplication app = JaldeTorApplication.getInstance();
        return app.getResources();
    }

    public static int[] getLocationOnScreen(View view) {
        // A null view yields {0, 0}; otherwise the array holds the view's x and y on screen in
        // pixels.
        int []location = new int[2];
        if(view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }
}
