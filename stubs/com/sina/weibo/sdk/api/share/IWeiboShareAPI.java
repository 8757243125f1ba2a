package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/**
 * Stand-in for the Sina Weibo share SDK's API handle, which no registry serves (see WeiboShareSDK:
 * Weibo is not installed here).
 */
public interface IWeiboShareAPI {

    boolean isWeiboAppInstalled();

    boolean registerApp();

    boolean sendRequest(Activity activity, BaseRequest request);
}
