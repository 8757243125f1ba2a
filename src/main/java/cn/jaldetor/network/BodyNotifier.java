/*
 * Runnable that passes a stored response's body string to the request callback's onResponse when
 * run, so the delivery can be queued as a task.
 */
package cn.jaldetor.network;

class BodyNotifier implements Runnable {

    final HttpClient client;
    final HttpClient.RequestCallback callback;
    final JaldeTorResponse response;

    BodyNotifier(HttpClient client, HttpClient.RequestCallback callback, JaldeTorResponse response) {
        this.client = client;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.onResponse(response.body);
    }
}
