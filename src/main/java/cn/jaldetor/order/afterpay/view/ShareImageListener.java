/*
 * Sizes the background view to a loaded bitmap, keeping the bitmap's aspect ratio at the view's
 * layout width. A failed load leaves the view unchanged.
 */
package cn.jaldetor.order.afterpay.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.jaldetor.network.ImageLoader;

import com.bumptech.glide.request.animation.GlideAnimation;

class ShareImageListener implements ImageLoader.ImageLoadListener {
    final RedPackageActivity activity;

    ShareImageListener(RedPackageActivity  activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (resource != null) {
            // Example: a 720-wide view and a 360x200 bitmap give scale 2.0 and height 400.
            float scale = 1.0f * activity.bgImageView.getLayoutParams().width / resource.getWidth();
            int h = (int) (resource.getHeight() * scale);
            activity.bgImageView.getLayoutParams().height = h;
            activity.bgImageView.setImageBitmap(resource);
        }
    }
}
