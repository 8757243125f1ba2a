/*
 * Static helpers that load images through Glide, each choosing its own mix of crop, placeholder,
 * fade, cache and size options. Six view loaders record the view's scale type, switch it to CENTER
 * so the placeholder shows centered, and hand the view to ScaleTypeRestoringTarget, which puts the
 * recorded type back when the bitmap arrives. Listener loads use ListenerBitmapTarget or
 * ListenerSizedBitmapTarget, picked by whether a size is given. Two methods only forward memory
 * signals to Glide.
 */
package cn.jaldetor.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.jaldetor.application.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

public class ImageLoader {

    public static void loadImageInActivity(Activity activity, String url, ImageView imageView) {
        // A null or finishing activity skips the load and leaves the view untouched, since Glide
        // rejects loads for a destroyed activity.
        if(activity == null || activity.isFinishing()) {
            return;
        }
        // The scale type is read before being overwritten; in the other order the target would
        // record CENTER, skip restoring, and the view would stay CENTER.
        ImageView.ScaleType scaleType = imageView.getScaleType();
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        // SOURCE disk caching keeps only the downloaded original, so a cached image is decoded and
        // cropped again for each size.
        Glide.with(activity)
                .load(url)
                .asBitmap()
                .animate(R.anim.anim_alpha_show)
                .centerCrop()
                .placeholder(R.drawable.ic_default_img_square)
                .error(R.drawable.ic_default_img_square)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ScaleTypeRestoringTarget(imageView, scaleType));
    }

    /**
     * The caller's resource is both placeholder and error image; the view goes straight to Glide,
     * so its scale type is neither switched nor restored.
     */
    public static void loadImageWithPlaceholder(Context context, int placeholderResource, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .animate(R.anim.anim_alpha_show)
                .centerCrop()
                .placeholder(placeholderResource)
                .error(placeholderResource)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * No crop or fade: after showing CENTER while loading, the bitmap appears under the view's
     * original scale type.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageView.ScaleType scaleType = imageView.getScaleType();
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ic_default_img_square)
                .error(R.drawable.ic_default_img_square)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new ScaleTypeRestoringTarget(imageView, scaleType));
    }

    /**
     * Same guard as loadImageInActivity, then a center-cropped load without the fade.
     */
    public static void loadCroppedImageInActivity(Activity activity, String url, ImageView imageView) {
        if(activity == null || activity.isFinishing()) {
            return;
        }
        ImageView.ScaleType scaleType = imageView.getScaleType();
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        Glide.with(activity)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ic_default_img_square)
                .error(R.drawable.ic_default_img_square)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(new ScaleTypeRestoringTarget(imageView, scaleType));
    }

    /**
     * Like loadCroppedImageInActivity but with no finishing check, so the request follows whatever
     * lifecycle the given context has.
     */
    public static void loadCroppedImage(Context context, String url, ImageView imageView) {
        ImageView.ScaleType scaleType = imageView.getScaleType();
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ic_default_img_square)
                .error(R.drawable.ic_default_img_square)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(new ScaleTypeRestoringTarget(imageView, scaleType));
    }

    /**
     * Builds the same chain as loadImage, step for step.
     */
    public static void loadDefaultImage(Context context, String url, ImageView imageView) {
        ImageView.ScaleType scaleType = imageView.getScaleType();
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ic_default_img_square)
                .error(R.drawable.ic_default_img_square)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new ScaleTypeRestoringTarget(imageView, scaleType));
    }

    /**
     * Both caches are off, so every call fetches the url again and keeps nothing for later calls.
     */
    public static void loadImageNoCache(Context context, String url, ImageView imageView) {
        ImageView.ScaleType scaleType = imageView.getScaleType();
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ic_default_img_square)
                .error(R.drawable.ic_default_img_square)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new ScaleTypeRestoringTarget(imageView, scaleType));
    }

    public interface ImageLoadListener {
        void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation);

        void onLoadFailed(Exception e, Drawable errorDrawable);
    }

    /**
     * The fixed size is used only when both values are positive; 200 by 0 takes the unsized
     * branch.
     */
    public static void loadImageWithListener(Context context, String url, int defaultW, int defaultH, final ImageLoadListener listener) {
        if (defaultH > 0 && defaultW > 0) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .override(defaultW, defaultH)
                    .into(new ListenerSizedBitmapTarget(listener));
        } else {
            // SimpleTarget's default size is the image's original size, and this target forwards
            // only successful loads, so onLoadFailed is not called on this path.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .into(new ListenerBitmapTarget(listener));
        }
    }

    // 图片加载后加载图片到指定的图片控件后，恢复ImageView原来的ScaleType
    static class ScaleTypeRestoringTarget extends BitmapImageViewTarget {

        private ImageView.ScaleType scaleType;

        public ScaleTypeRestoringTarget(ImageView view, ImageView.ScaleType scaleType) {
            super(view);
            this.scaleType = scaleType;
        }

        public ScaleTypeRestoringTarget(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(Bitmap resource) {
            // A recorded CENTER is not reapplied since the view already has it. Glide passes only
            // the loaded bitmap to setResource, so placeholder and error images keep CENTER.
            if(scaleType != ImageView.ScaleType.CENTER) {
                this.view.setScaleType(scaleType);
            }
            super.setResource(resource);
        }
    }

    /**
     * Without a positive size Glide crops to the view's measured size; the scale type is not
     * switched first, so the target reapplies the current one.
     */
    public static void loadImageSizedInto(Context context, String url, int defaultW, int defaultH, ImageView imageView) {
        ImageView.ScaleType scaleType = imageView.getScaleType();
        if(defaultH > 0 && defaultW > 0) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .override(defaultW, defaultH)
                    .into(new ScaleTypeRestoringTarget(imageView, scaleType));
        }
        else {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .into(new ScaleTypeRestoringTarget(imageView, scaleType));
        }
    }

    /**
     * Loads a square of defaultWH per side through the application context, so the request is not
     * bound to an activity's lifecycle.
     */
    public static void loadImageFromFile(Context context, File file, ImageView imageView, int defaultWH) {
        Glide.with(context.getApplicationContext())
                .load(file)
                .override(defaultWH, defaultWH)
                .centerCrop()
                .placeholder(R.drawable.ic_default_img_square)
                .into(imageView);
    }

    /**
     * Boxing the id selects Glide's resource-id overload; with both caches off the resource is
     * decoded again on every call.
     */
    public static void loadImageResource(Context context, int resourceId, ImageView imageView) {
        Glide.with(context.getApplicationContext())
                .load(Integer.valueOf(resourceId))
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public static void loadImageResourceSized(Context context, int resourceId, int w, int h, ImageView imageView) {
        Glide.with(context.getApplicationContext())
                .load(Integer.valueOf(resourceId))
                .centerCrop()
                .skipMemoryCache(true)
                .override(w, h)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * Glide's onLowMemory empties Glide's shared memory caches, not just this activity's images.
     */
    public static void cancelImageRequests(Activity activity) {
        Glide.with(activity).onLowMemory();
    }

    /**
     * The int reaches Glide's onTrimMemory as a trim level, so Glide trims its memory by that
     * level.
     */
    public static void setPlaceholderResource(Activity activity, int resourceId) {
        Glide.with(activity).onTrimMemory(resourceId);
    }
}
