/*
 * Request callback whose five overrides all do nothing, usable where a callback must be supplied
 * but no outcome of the request needs handling.
 */
package cn.jaldetor.network;

import okhttp3.Request;

class EmptyRequestCallback extends HttpClient.RequestCallback {

    final HttpClient client;

    EmptyRequestCallback(HttpClient client) {
        this.client = client;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(String body) {
    }

    @Override
    public void onResponseCode(int code) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure(Request request, Exception e) {
    }
}
