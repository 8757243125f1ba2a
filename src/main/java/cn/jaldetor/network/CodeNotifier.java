/*
 * Runnable that passes a stored response's HTTP status code to the callback's onResponseCode when
 * run, so the delivery can be queued as a task.
 */
package cn.jaldetor.network;

class CodeNotifier implements Runnable {

    final HttpClient client;
    final HttpClient.RequestCallback callback;
    final JaldeTorResponse response;

    CodeNotifier(HttpClient client, HttpClient.RequestCallback callback, JaldeTorResponse response) {
        this.client = client;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onResponseCode(response.code);
    }
}
