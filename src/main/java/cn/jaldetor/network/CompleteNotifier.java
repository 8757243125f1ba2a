/*
 * Runnable that signals the end of a request by calling the callback's onComplete when run.
 */
package cn.jaldetor.network;

class CompleteNotifier implements Runnable {

    final HttpClient client;
    final HttpClient.RequestCallback callback;

    CompleteNotifier(HttpClient client, HttpClient.RequestCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
