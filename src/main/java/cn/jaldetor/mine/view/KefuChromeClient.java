/*
 * Chrome client for the customer-service web view that passes the page's file-upload requests to
 * the activity and drives its progress bar. The older openFileChooser overloads all funnel into
 * the two-argument one, which stores a single-Uri callback on the activity. onShowFileChooser
 * stores a Uri-array callback instead. Both paths then call activity.openFileChooser().
 */
package cn.jaldetor.mine.view;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.jaldetor.util.log.AppLogger;

class KefuChromeClient extends WebChromeClient {

    final KefuWebViewActivity activity;

    KefuChromeClient(KefuWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // Returns true without using resultMsg, so no new window is created here.
        AppLogger.logInfo("KefuWebViewActivity", "WebChromeClient....onCreateWindow");
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        AppLogger.logInfo("KefuWebViewActivity", "WebChromeClient....openFileChooser 2");
        openFileChooser(uploadMsg, "");
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        AppLogger.logInfo("KefuWebViewActivity", "WebChromeClient....openFileChooser 1");
        // While an earlier single-Uri callback is still stored, any new request is dropped until
        // uploadMessage is cleared.
        if (activity.uploadMessage != null) {
            return;
        }
        activity.uploadMessage = uploadMsg;
        activity.openFileChooser();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        AppLogger.logInfo("KefuWebViewActivity", "WebChromeClient....openFileChooser 3");
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        AppLogger.logInfo("KefuWebViewActivity", "WebChromeClient....onShowFileChooser 4");
        // There is no pending check on this path, so a new array callback replaces any stored one;
        // returning true tells the WebView the result will come through that callback.
        activity.uploadMessageLollipop = filePathCallback;
        activity.openFileChooser();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        AppLogger.logInfo("KefuWebViewActivity", "onProgressChanged.....newProgress:" + newProgress);
        // At 100 the bar hides and resets to 0 so the next load starts from zero. Below 100 the
        // progress only rises, e.g. 30 followed by 20 keeps 30.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
            activity.progressBar.setProgress(0);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            if (newProgress > activity.progressBar.getProgress()) {
                activity.progressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
