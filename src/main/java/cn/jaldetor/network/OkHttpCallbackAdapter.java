package cn.jaldetor.network;

import java.io.IOException;

import cn.jaldetor.util.log.AppLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

class OkHttpCallbackAdapter implements Callback {

    final HttpClient client;
    final Request request;
    final HttpClient.RequestCallback callback;

    OkHttpCallbackAdapter(HttpClient client, Request request, HttpClient.RequestCallback callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    /**
     * 网络请求失败回调
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // Logs the request's url() together with the error, then takes the client's failure
        // path.
        AppLogger.logInfo(request.url().toString(), "request fail "+e);
        client.notifyFailure(request, e, callback);
    }

    /**
     * 网络请求成功回调
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            JaldeTorResponse jaldeTorResponse = new JaldeTorResponse();
            jaldeTorResponse.code = response.code();
            jaldeTorResponse.body = response.body().string();
            jaldeTorResponse.successful = response.isSuccessful();
            // token is set after logging so it never reaches the log
            AppLogger.logObject(request.url().toString(), "request success ", jaldeTorResponse);
            jaldeTorResponse.accessToken = response.header("x-access-token");
            // Completion is reported only after all four fields are filled.
            client.notifyCompleted(jaldeTorResponse, callback);
        } catch (Exception e) {
            // Any exception above is reported with response.request() in place of the stored request.
            client.notifyFailure(response.request(), e, callback);
        }
    }
}
