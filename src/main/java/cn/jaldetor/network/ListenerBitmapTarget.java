/*
 * Glide target handing a loaded bitmap and its animation to an ImageLoadListener; only
 * onResourceReady is overridden, so failed loads never reach the listener.
 */
package cn.jaldetor.network;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class ListenerBitmapTarget extends SimpleTarget<Bitmap> {

    final ImageLoader.ImageLoadListener listener;

    ListenerBitmapTarget(ImageLoader.ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)  {
        listener.onResourceReady(resource, glideAnimation);
    }
}
