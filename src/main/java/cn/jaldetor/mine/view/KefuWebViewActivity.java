/*
 * Online customer-service page that loads a URL from its launch intent into a WebView, with
 * JavaScript, zoom and file access turned on. It also relays the WebView's file-upload requests to
 * the system file picker. openFileChooser launches the picker with request code 1.
 * onActivityResult then passes the chosen URIs to whichever pending upload callback is stored in
 * uploadMessage or uploadMessageLollipop, and clears that field. The back key closes the screen,
 * and onDestroy destroys the WebView.
 */
package cn.jaldetor.mine.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.log.AppLogger;

/**
 * 客服H5页面
 */
@SuppressLint("NewApi")
public class KefuWebViewActivity extends BaseFragmentActivity {

    private WebView webView;

    /**
     * Pending upload callbacks, one taking a single Uri and one taking a Uri array. Each must
     * receive exactly one value, even null, and is cleared after delivery so a later result cannot
     * answer it twice.
     */
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessageLollipop;
    ProgressBar progressBar;
    private String url = "";
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as the
     * application context.
     */
    public final static void start(final Context context, final String title, final String url) {
        AppLogger.logInfo("KefuWebViewActivity", "skipToProductDetailActivity...");
        Intent intent = new Intent();
        intent.setClass(context, KefuWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppLogger.logInfo("KefuWebViewActivity", "end...");
    }

    /**
     * 统一使用的url
     */
    public final static void startDefault(final Context context){
        AppLogger.logInfo("KefuWebViewActivity", "skipToDefault....");
        // Uses the fixed title "在线客服" and the URL supplied by BuyLimitChecker.getKefuUrl.
        start(context, "在线客服",BuyLimitChecker.getKefuUrl() );
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        progressBar = (ProgressBar) findViewById(R.id.pb_h5_progress);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setVerticalScrollbarOverlay(true);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt(getIntent().getStringExtra("title"));
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setLeftButtonOnClickListener(new CloseClickListener(this));
        // This value is passed straight to loadUrl below. A launch without a "url" extra gives
        // null here.
        url = getIntent().getStringExtra("url");
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // jsb:js2java
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JsBridge(), "js2java");
        }
        loadUrl(url);
        webView.setWebChromeClient(new KefuChromeClient(this));
        webView.setWebViewClient(new KefuWebViewClient(this));
        updateTopActivity = false;
    }

    class JsBridge{

    }

    /**
     * Request code 1 is the value that onActivityResult and handleFileChooserResult both check.
     */
    final void openFileChooser() {
        Intent fileChoose = new Intent(
                Intent.ACTION_GET_CONTENT);
        fileChoose.addCategory(Intent.CATEGORY_OPENABLE);
        fileChoose.setType("*/*");
        startActivityForResult(Intent.createChooser(fileChoose, "File Browser"), 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data){
        AppLogger.logInfo("KefuWebViewActivity", "onActivityResult requestCode:"+requestCode+",resultCode:"+resultCode);
        if (requestCode == 1) {
            // A cancelled pick or a missing intent gives null. That null is still delivered so the
            // pending callback is answered.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            // If both callbacks are set, the array callback takes priority and the single-Uri one
            // is left untouched.
            if (uploadMessageLollipop != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadMessage != null){
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(final int requestCode, final int resultCode, final Intent data){
        if (requestCode == 1) {
            Uri[] results = null;
            if (uploadMessageLollipop != null){
                // Any result other than RESULT_OK leaves results null. For example, a cancelled
                // chooser still calls onReceiveValue(null).
                if(resultCode == RESULT_OK){
                    results = convertToUriList(data);
                }
                uploadMessageLollipop.onReceiveValue(results);
                uploadMessageLollipop = null;
            }

        }
    }

    /**
     * Builds one Uri per clip item when the picker returns several, and returns null for a null
     * intent.
     */
    private Uri[] convertToUriList(Intent data){
        if(data == null){ return null; }
        Uri[] results = null;
        String dataStr = data.getDataString();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            results = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();
                results[i] = uri;
            }
        }
        // A data string replaces the clip list. If a pick returns three clip items and also a data
        // string, the result is a one-element array holding only the parsed data string.
        if (dataStr != null) {
            results = new Uri[]{ Uri.parse(dataStr) };
        }
        return results;
    }

    private void loadUrl(String url) {
        try {
            // Exceptions from loading are caught and logged, so a bad URL does not crash the
            // activity.
            webView.loadUrl(url);
        } catch (Exception e) {
            AppLogger.logException("KefuWebViewActivity", e);
        }
    }

    /**
     * 处理手机物理键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean result = true;
        switch (keyCode) {
            // Back finishes the activity instead of going back through the page history. Home is
            // consumed without any action. Both cases return true, and only other keys reach the
            // base handler.
            case KeyEvent.KEYCODE_BACK: {
                finish();
                break;
            }
            case KeyEvent.KEYCODE_HOME: {
                break;
            }
            default: {
                result = super.onKeyDown(keyCode, e);
                break;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown so its resources are freed with the
        // screen.
        webView.destroy();
    }
}
