/*
 * Delayed step that replaces the splash screen with the ad screen for the loaded ad.
 */
package cn.jaldetor.main.view;

import cn.jaldetor.main.bean.AdBean;

class SplashAdRunnable implements Runnable {
    final SplashAdTarget parent;
    final AdBean ad;

    SplashAdRunnable(SplashAdTarget parent, AdBean ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Skips the swap if the splash is already finishing, for example if it was left during the
        // delay.
        if (parent.activity.isFinishing()) return;
        AdShowActivity.showAd(parent.activity, ad);
        parent.activity.finish();
    }
}
