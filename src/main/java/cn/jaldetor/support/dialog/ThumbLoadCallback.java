/*
 * Completes a pending WeChat share once the thumbnail load started by ShareDialog.shareWebpage
 * ends. It sets the loaded bitmap, or the launcher icon when none arrived, as the message
 * thumbnail. It then posts a ThumbSendTask to the saved handler, so the request is sent on that
 * handler's looper thread.
 */
package cn.jaldetor.support.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import cn.jaldetor.application.R;
import cn.jaldetor.network.ImageLoader;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

final class ThumbLoadCallback implements ImageLoader.ImageLoadListener {
    /**
     * Captured from shareWebpage; ThumbSendTask reads scene, message and api from this object.
     */
    final WXMediaMessage message;
    final Context context;
    final Handler handler;
    final int scene;
    final IWXAPI api;

    ThumbLoadCallback(WXMediaMessage message, Context context, Handler handler, int scene, IWXAPI api) {
        this.message = message;
        this.context = context;
        this.handler = handler;
        this.scene = scene;
        this.api = api;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {

        Bitmap thumb;
        // A null bitmap, which onLoadFailed always passes, falls back to the launcher icon.
        if (resource!=null)
            thumb = resource;
        else
            thumb =NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        message.setThumbImage(thumb);
        handler.post(new ThumbSendTask(this));
    }

    /**
     * When the load fails the launcher icon is used as the thumbnail and the share request is still sent.
     */
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        onResourceReady(null, null);
    }
}
