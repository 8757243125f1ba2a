package cn.jaldetor.mine.view;

import android.webkit.WebViewClient;

/**
 * Keeps the customer-service pages inside the screen's web view.
 */
class KefuWebViewClient extends WebViewClient {

    final KefuWebViewActivity activity;

    KefuWebViewClient(KefuWebViewActivity activity) {
        this.activity = activity;
    }
}
