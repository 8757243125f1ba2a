/*
 * Sizes and shows a group-header icon once its bitmap arrives. The width is scaled so the image
 * keeps its aspect ratio at the view's fixed height. The url is stored as the view's tag so later
 * loads can tell which image the view holds.
 */
package cn.jaldetor.home.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.log.AppLogger;

class ImageLoadCallback implements ImageLoader.ImageLoadListener {
    final ProductAdapter owner;
    final int height;
    final ImageView imageView;
    final String url;

    ImageLoadCallback(ProductAdapter adapter, ImageView view, int height, String url) {
        this.owner = adapter;
        this.imageView = view;
        this.height = height;
        this.url = url;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        try {
            imageView.setVisibility(View.VISIBLE);
            int targetHeight = height;
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            // The width is the height times the source aspect ratio; for example, a height of 60
            // with a 200×100 bitmap gives 60 / 100 × 200 = 120.
            int targetWidth = (int) (targetHeight * 1f / srcHeight * srcWidth);
            imageView.getLayoutParams().width = targetWidth;
            imageView.setImageBitmap(bitmap);
            // ProductAdapter.loadImage compares this tag with the next url to decide whether to
            // hide the view while it loads.
            imageView.setTag(url);
        } catch (Exception exception) {
            // Any failure is only logged under the adapter's tag, and the view is left as it was.
            AppLogger.logException(owner.tag, exception);
        }
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
    }
}
