/*
 * Image-load listener for InviteLayout's banner: when the bitmap arrives, it sizes the banner view
 * to a 34dp height with a width that keeps the image's aspect ratio, then shows the bitmap; a
 * failed load leaves the view unchanged.
 */
package cn.jaldetor.mine.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.ScreenUtils;

/**
 * 加载邀请好友Banner的回调
 */
class InviteBannerCallback implements ImageLoader.ImageLoadListener {
    final InviteLayout layout;

    InviteBannerCallback(InviteLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        // bannerView is assigned in InviteLayout.onFinishInflate, so a load that finishes before
        // inflation is dropped.
        if (null == layout.bannerView) return;
        if (null != resource) {
            ViewGroup.LayoutParams params = layout.bannerView.getLayoutParams();
            params.height = ScreenUtils.dpToPx(34);
            // For a 300x60 bitmap, if 34dp is 102px, the width is 300 * 102 / 60 = 510px.
            float scale = 1.0f * resource.getWidth() * params.height / resource.getHeight();
            params.width = (int) scale;
            layout.bannerView.setLayoutParams(params);
            layout.bannerView.setImageBitmap(resource);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable fallbackDrawable) {
    }
}
