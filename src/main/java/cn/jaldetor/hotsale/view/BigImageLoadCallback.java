/*
 * Receives a loaded bitmap for one gyroscope view and shows it there, replacing whatever that view
 * already displayed, then passes on the bitmap's size so the view can rescale its inner image.
 */
package cn.jaldetor.hotsale.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

import cn.jaldetor.hotsale.widget.GyroscopeImageView;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.log.AppLogger;

class BigImageLoadCallback implements ImageLoader.ImageLoadListener {
    final HotSaleDetailActivity activity;
    final GyroscopeImageView view;

    BigImageLoadCallback(HotSaleDetailActivity a, GyroscopeImageView v) {
        this.activity = a;
        this.view = v;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> callback) {
        AppLogger.logInfo("HotSaleDetailActivity", "onLoadCompleted...bigImage...resource.getWidth():" + resource.getWidth()
                + ",resource.getHeight():" + resource.getHeight());
        view.getImageView().setImageBitmap(resource);
        // The view scales the image to its own height from these dimensions and centers it;
        // without this call it keeps the previous image's size.
        view.setImageSize(resource.getWidth(), resource.getHeight());
    }

    @Override
    public void onLoadFailed(Exception e, Drawable drawable) {
    }
}
