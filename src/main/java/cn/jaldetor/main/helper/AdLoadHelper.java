/*
 * Requests the start-up ad for an Activity and hands the outcome to an
 * AdShowActivity.AdLoadCallback. A parsed ad with an image triggers onAdLoaded and then an image
 * load with the same callback as listener; every other outcome ends in onLoadFailed.
 */
package cn.jaldetor.main.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.jaldetor.main.bean.AdBean;
import cn.jaldetor.main.view.AdShowActivity;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.network.JaldeTorRequestCallback;
import okhttp3.Request;

/**
 * Asks the ad service for the start-up ad. With one, the callback learns of the ad and its image;
 * with none, or on a failure, it hears onLoadFailed.
 */
public class AdLoadHelper {
    private static final String URL = "https://api.grocery.example/v1/app/ad";

    private final Activity activity;

    public AdLoadHelper(Activity activity) {
        this.activity = activity;
    }

    public void load(final AdShowActivity.AdLoadCallback callback) {
        // The request carries no parameters; the Activity is passed along with it.
        HttpClient.request(activity, URL, null, new JaldeTorRequestCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject body = JSON.parseObject(result);
                // A reply that fails to parse as an object, or has no "ad" key, leaves ad null.
                AdBean ad = body == null ? null : body.getObject("ad", AdBean.class);
                // An ad without an image counts as no ad, since there would be nothing to show.
                if (ad == null || TextUtils.isEmpty(ad.getImage())) {
                    callback.onLoadFailed(null, null);
                    return;
                }
                // onAdLoaded comes before the image load starts, so the callback already holds the
                // ad when its image listener fires.
                callback.onAdLoaded(ad);
                ImageLoader.loadImageWithListener(activity, ad.getImage(), 0, 0, callback);
            }

            @Override
            public void onErrorCode(int errorCode) {
                // A server error code fails with neither exception nor detail.
                callback.onLoadFailed(null, null);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A network failure passes its exception on to the callback.
                callback.onLoadFailed(e, null);
            }
        });
    }
}
