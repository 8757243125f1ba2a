package cn.jaldetor.network;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Forwards the bitmap like ListenerBitmapTarget does, and a failed load too. Any size comes from
 * the request chain, not from this target.
 */
final class ListenerSizedBitmapTarget extends SimpleTarget<Bitmap> {

    final ImageLoader.ImageLoadListener listener;

    ListenerSizedBitmapTarget(ImageLoader.ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)  {
        listener.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        listener.onLoadFailed(e, errorDrawable);
    }
}
