/*
 * Sends a text-and-image message to Weibo through the Weibo SDK. share builds an API handle and
 * stops with a toast when the Weibo client is absent. Otherwise it registers the app, then packs
 * the bean's text and the launcher icon into one multi-message request. The context must be an
 * Activity, since sendRequest receives it cast to one.
 */
package cn.jaldetor.support.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import cn.jaldetor.application.R;
import cn.jaldetor.util.ScreenUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * Shares a web page to Weibo through the Weibo client; without the client a toast says so and
 * nothing is sent.
 */
public class WeiboShareHelper {

    /**
     * Share content set at construction and handed to share by callers.
     */
    public static class ShareBean {
        final String title;
        final String description;
        final String imageUrl;
        final String url;

        public ShareBean(String title, String description, String imageUrl, String url) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
            this.url = url;
        }
    }

    public static void share(Context context, ShareBean bean) {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        if (!api.isWeiboAppInstalled()) {
            ScreenUtils.showToast(context.getString(R.string.weibo_client_inavailable));
            return;
        }
        // Registration happens only after the install check, so nothing is registered when the
        // client is missing.
        api.registerApp();
        // The text carries the title, the description and the page link; the launcher icon goes
        // along as the image.
        TextObject text = new TextObject();
        // For example, title "Deal", description "Half price" and url u give "Deal Half price u".
        // A null field shows up as the word null.
        text.text = bean.title + " " + bean.description + " " + bean.url;
        ImageObject image = new ImageObject();
        image.setImageObject(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = text;
        message.imageObject = image;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        api.sendRequest((Activity) context, request);
    }
}
