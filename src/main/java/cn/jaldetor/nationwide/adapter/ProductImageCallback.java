/*
 * Receives the result of a product icon load started by the adapter's loadImage and applies it to
 * the icon view, resizing the view's width to match the bitmap. It records the loaded url in the
 * view's tag, so later loads can tell whether the shown image is current.
 */
package cn.jaldetor.nationwide.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.log.AppLogger;

import com.bumptech.glide.request.animation.GlideAnimation;

class ProductImageCallback implements ImageLoader.ImageLoadListener {
    final NationWideProductListAdapter adapter;
    final ImageView imageView;
    final int maxHeight;
    final String imageTag;

    ProductImageCallback(NationWideProductListAdapter adapter, ImageView imageView, int maxHeight, String imgUrl) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.maxHeight = maxHeight;
        this.imageTag = imgUrl;
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        try {
            imageView.setVisibility(View.VISIBLE);
            // scale the width so the image keeps its aspect ratio at the view's fixed height
            int width = (int)(1.0f * maxHeight / bitmap.getHeight() * bitmap.getWidth());
            imageView.getLayoutParams().width = width;
            imageView.setImageBitmap(bitmap);
            // Marks the view as showing this url; loadImage compares against this tag.
            imageView.setTag(imageTag);
        } catch (Exception e) {
            AppLogger.logException(adapter.tag, e);
        }
    }
}
