/*
 * Shows a loaded bitmap in a gyroscope view only if that view has no image yet, then passes on the
 * bitmap's size so the view rescales it.
 */
package cn.jaldetor.hotsale.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

import cn.jaldetor.hotsale.widget.GyroscopeImageView;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.log.AppLogger;

class ThumbLoadCallback implements ImageLoader.ImageLoadListener {
    final HotSaleDetailActivity activity;
    final GyroscopeImageView view;

    ThumbLoadCallback(HotSaleDetailActivity a, GyroscopeImageView v) {
        this.activity = a;
        this.view = v;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> callback) {
        AppLogger.logInfo("HotSaleDetailActivity", "onLoadCompleted...thumb...1");
        // An image already present, such as one set by the big-image callback, is left in place,
        // so a bitmap arriving here later never replaces it.
        if (view.getImageView().getDrawable() == null) {
            AppLogger.logInfo("HotSaleDetailActivity", "onLoadCompleted...thumb...2");
            view.getImageView().setImageBitmap(resource);
            view.setImageSize(resource.getWidth(), resource.getHeight());
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable drawable) {
    }
}
