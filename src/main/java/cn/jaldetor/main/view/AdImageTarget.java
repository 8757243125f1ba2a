/*
 * Image-load callback for the ad screen that places the ad bitmap straight into the given
 * ImageView once it is ready.
 */
package cn.jaldetor.main.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.jaldetor.main.bean.AdBean;

import com.bumptech.glide.request.animation.GlideAnimation;

class AdImageTarget implements AdShowActivity.AdLoadCallback {
    final AdShowActivity activity;
    final ImageView imageView;

    AdImageTarget(AdShowActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    /**
     * Ad-load notices are ignored here; only the bitmap callback does work.
     */
    @Override
    public void onAdLoaded(AdBean adBean) {}

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(resource);
    }

    /**
     * A failed load is ignored, so the ImageView keeps whatever it showed before.
     */
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {}
}
