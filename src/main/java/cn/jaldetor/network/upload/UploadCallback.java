/*
 * Logs the outcome of an upload call and ends the listener's progress on failure. onFailure and
 * any non-2xx response post notifyFinished, while a successful response is only logged.
 */
package cn.jaldetor.network.upload;

import java.io.IOException;

import cn.jaldetor.util.log.AppLogger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class UploadCallback implements Callback {

    final UIProgressRequestListener listener;

    final UploadHttpManager call;

    UploadCallback(UploadHttpManager call, UIProgressRequestListener listener) {
        this.call = call;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Reading the body as a string consumes it, so it can be read only once here.
        AppLogger.logInfo("UploadHttpManager", response.body().string());
        if (!response.isSuccessful()) {
            // A refused upload ends like a network failure.
            listener.notifyFinished();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppLogger.logError("UploadHttpManager", "net error ", e);
        listener.notifyFinished();
    }
}
