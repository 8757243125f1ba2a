package cn.jaldetor.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide setup for the app: images decode as RGB_565 and go to a capped disk cache under the app's
 * storage folder; pictures are fetched where HttpClient sends its requests (ApiGlideUrlLoader).
 */
public class JaldetorGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置图片加载格式
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);

        // The disk cache lives in StoragePaths.cacheDirPath; its size cap is set in
        // GlideDiskCacheFactory.
        builder.setDiskCache(new GlideDiskCacheFactory(this));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new ApiGlideUrlLoader());
    }
}
