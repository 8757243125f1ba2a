/*
 * Ad-load callback for the splash screen. A loaded ad is shown one second later through
 * SplashAdRunnable, and a failed load moves on at once. Bitmap readiness is ignored here.
 */
package cn.jaldetor.main.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.jaldetor.main.bean.AdBean;
import cn.jaldetor.util.log.AppLogger;

import com.bumptech.glide.request.animation.GlideAnimation;

class SplashAdTarget implements AdShowActivity.AdLoadCallback {
    final SplashActivity activity;

    SplashAdTarget(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdBean adBean) {
        AppLogger.logInfo("SplashActivity", "onLoadSuccess");
        activity.handler.postDelayed(new SplashAdRunnable(this, adBean),
                1000L);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {}

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        AppLogger.logInfo("SplashActivity", "onLoadFailed");
        // A delay of 0 adds no extra wait before leaving the splash.
        activity.jumpAfterDelay(0);
    }
}
