/*
 * Receives a deep-link callback, logs its parameter map and URI under the SplashActivity tag, and
 * hands both to the splash activity's handleDeepLink.
 */
package cn.jaldetor.main.view;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

import cn.jaldetor.util.log.AppLogger;

class DeepLinkCallback implements com.zxinsight.mlink.a_2 {
    final SplashActivity activity;

    DeepLinkCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Map param, Uri originalUri, Context context) {
        AppLogger.logInfo("SplashActivity", "execute" + param + originalUri);
        activity.handleDeepLink(param, originalUri);
    }
}
