/*
 * Runnable that calls the client's notifyBusyState and then the callback's onStart, in that order.
 */
package cn.jaldetor.network;

class StartNotifier implements Runnable {

    final HttpClient client;
    final HttpClient.RequestCallback callback;

    StartNotifier(HttpClient client, HttpClient.RequestCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.notifyBusyState();
        callback.onStart();
    }
}
