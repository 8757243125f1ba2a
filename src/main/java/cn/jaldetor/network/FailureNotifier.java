/*
 * Runnable that reports a failure to the request callback, handing over the failed request and the
 * exception caught, so the report can be queued as a task.
 */
package cn.jaldetor.network;

import okhttp3.Request;

class FailureNotifier implements Runnable {

    final HttpClient client;
    final HttpClient.RequestCallback callback;
    final Request request;
    final Exception e;

    FailureNotifier(HttpClient client, HttpClient.RequestCallback callback, Request request, Exception e) {
        this.client = client;
        this.callback = callback;
        this.request = request;
        this.e = e;
    }

    @Override
    public void run() {
        callback.onFailure(request, e);
    }
}
