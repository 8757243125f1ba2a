/*
 * Wraps an upload body so that its writes report progress to the given listener.
 */
package cn.jaldetor.network.upload;

import okhttp3.RequestBody;

public class UploadBodyFactory {
    public static ProgressRequestBody create(RequestBody body, ProgressRequestBody.ProgressListener listener) {
        return new ProgressRequestBody(body, listener);
    }
}
