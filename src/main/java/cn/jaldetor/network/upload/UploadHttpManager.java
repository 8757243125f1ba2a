package cn.jaldetor.network.upload;

import java.io.File;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import cn.jaldetor.network.HttpClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 文件上传: puts a local file into the storage bucket at http://{bucket}.ufile.ucloud.cn/{fileName}
 * (the form ItemImage.getDownloadUrl reads back), signed with the server-issued upload token.
 * Progress reaches the listener on the main thread; a failure ends it through notifyFinished.
 */
public class UploadHttpManager {

    private static UploadHttpManager instance;

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private UploadHttpManager() {
    }

    public static synchronized UploadHttpManager getInstance() {
        if (instance == null) {
            instance = new UploadHttpManager();
        }
        return instance;
    }

    public void upload(String localPath, String fileName, String uploadToken, String bucket, UIProgressRequestListener listener) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        RequestBody fileBody = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), new File(localPath));
        String url = String.format("http://%s.ufile.ucloud.cn/%s", bucket, fileName);
        Request request = new Request.Builder()
                .url(HttpClient.rewriteUrl(url))
                .header("Authorization", uploadToken)
                .put(UploadBodyFactory.create(fileBody, listener))
                .build();
        okHttpClient.newCall(request).enqueue(new UploadCallback(this, listener));
    }
}
