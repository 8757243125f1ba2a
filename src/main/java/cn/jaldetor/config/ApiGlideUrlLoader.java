package cn.jaldetor.config;

import android.content.Context;

import cn.jaldetor.network.HttpClient;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;

import java.io.InputStream;

/**
 * Glide's URL loader, with each picture's URL sent where HttpClient sends its requests (the
 * jaldetor.api setting, when it is set; see HttpClient.rewriteUrl).
 */
class ApiGlideUrlLoader extends HttpUrlGlideUrlLoader implements ModelLoaderFactory<GlideUrl, InputStream> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return super.getResourceFetcher(new GlideUrl(HttpClient.rewriteUrl(model.toStringUrl())), width, height);
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
        return this;
    }

    @Override
    public void teardown() {
    }
}
