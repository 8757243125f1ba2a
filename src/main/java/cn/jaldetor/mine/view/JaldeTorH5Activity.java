/*
 * Hosts an H5 page in a WebView with a title bar, a progress bar and a tap-to-retry error view.
 * Callers launch it through start(), which packs the title, the URL and optional share data into
 * intent extras. onCreate builds the views, then initData reads those extras back, sets up the
 * title bar and loads the URL. The nested WebViewClient keeps all navigation inside this WebView
 * and shows the error view on a load failure. The chrome client drives the progress bar and fills
 * in the page title when none was passed.
 */
package cn.jaldetor.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 自定义h5壳
 */
public class JaldeTorH5Activity extends BaseFragmentActivity {

    private ProgressBar progressBar;
    private WebView webView;
    private TextView errorView;

    private String title;
    private String url;

    /**
     * hasShare mirrors whether readShareInfo returned an object; shareInfo is package-visible so
     * ShareClickListener can read it.
     */
    private boolean hasShare = false;
    ShareInfo shareInfo = null;

    /**
     * Launches without share data, so the title bar hides its share button.
     */
    public static void start(Activity activity, String title, String url) {
        start(activity, title, url, null);
    }

    public static void start(Activity activity, String title, String url, ShareInfo shareInfo) {
        AppLogger.logInfo("MissFreshH5Activity", "title:" + title + ",url:" + url);
        // A null activity makes the launch a no-op after logging.
        if (activity != null) {
            Intent intent = new Intent(activity, JaldeTorH5Activity.class);
            intent.putExtra("h5_title", title);
            intent.putExtra("h5_url", url);
            if (shareInfo != null) {
                putShareExtras(intent, shareInfo);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * The keys written here must match those read in readShareInfo; "ifshare" is the flag that
     * tells the reader share data is present.
     */
    private static void putShareExtras(Intent intent, ShareInfo shareInfo) {
        intent.putExtra("ifshare", true);
        intent.putExtra("title", shareInfo.getTitle());
        intent.putExtra("content", shareInfo.getContent());
        intent.putExtra("wx_url", shareInfo.getWx_url());
        intent.putExtra("image_url", shareInfo.getImage_url());
        intent.putExtra("friend_url", shareInfo.getFriend_url());
        intent.putExtra("origin_image_url", shareInfo.getOrigin_image_url());
    }

    /**
     * Returns null when "ifshare" is absent or false, and a null result means no share button.
     * Otherwise each field is copied back from the key putShareExtras wrote.
     */
    private static ShareInfo readShareInfo(Intent intent) {
        boolean hasShare = intent.getBooleanExtra("ifshare", false);
        ShareInfo shareInfo = null;
        if (hasShare) {
            shareInfo = new ShareInfo();
            shareInfo.setTitle(intent.getStringExtra("title"));
            shareInfo.setContent(intent.getStringExtra("content"));
            shareInfo.setWx_url(intent.getStringExtra("wx_url"));
            shareInfo.setImage_url(intent.getStringExtra("image_url"));
            shareInfo.setFriend_url(intent.getStringExtra("friend_url"));
            shareInfo.setOrigin_image_url(intent.getStringExtra("origin_image_url"));
        }
        return shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // Views come first because initData calls webView.loadUrl and relies on both clients
        // already being attached.
        initViews();
        initData();
    }

    protected void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        webView = (WebView)findViewById(R.id.web_view);
        progressBar = (ProgressBar)findViewById(R.id.pb_h5_progress);
        errorView = (TextView) findViewById(R.id.tv_h5_error);
        // The activity handles taps on the error text itself, and onClick treats them as a retry.
        errorView.setOnClickListener(this);

        webView.requestFocus();
        H5ChromeClient client = new H5ChromeClient();
        webView.setWebViewClient(new H5WebViewClient());
        webView.setWebChromeClient(client);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport plus overview mode fit the page to the screen width; zoom is off for
        // gestures and for the built-in controls.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        // JavaScript and DOM storage are turned on for the loaded pages.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        // The hardware layer is set only on API levels where it exists, Honeycomb and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

    }

    private void initData() {
        updateTopActivity = false;
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("h5_title");
            url = intent.getStringExtra("h5_url");
            shareInfo = readShareInfo(intent);
            hasShare = (shareInfo != null);
        }

        // When the URL is empty or missing, nothing in the title bar is set up and the WebView
        // loads nothing.
        if (!FormatUtils.isEmptyText(url)) {
            titleBar.setCenterVisibility(View.VISIBLE);
            // An empty title is left for onReceivedTitle to fill from the page.
            if(!FormatUtils.isEmptyText(title)) {
                titleBar.setCenterTxt(title);
            }
            if(hasShare) {
                titleBar.setRightButtonVisibility(View.VISIBLE);
                titleBar.setRightButton(R.drawable.ic_right_share, null);
                titleBar.setRightButtonOnClickListener(new ShareClickListener(this));
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the title bar layout.
                titleBar.setRightButtonVisibility(View.INVISIBLE);
            }
            AppLogger.logInfo("MissFreshH5Activity", "initData... url:" + url);
            webView.loadUrl(url);
        }
    }

    /**
     * showError and showWebView each leave exactly one of the WebView and the error text visible.
     */
    private void showError() {
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // A tap on the error text restores the WebView and reloads the url from the intent, not
        // whichever page failed.
        if (v.getId() == R.id.tv_h5_error) {
            showWebView();
            webView.loadUrl(url);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first, and only falls to the default key handling
        // when there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class H5WebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLogger.logInfo("MissFreshH5Activity", "onPageStarted url:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLogger.logInfo("MissFreshH5Activity", "onPageFinished url:" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.logInfo("MissFreshH5Activity", "shouldOverrideUrlLoading url:" + url);
            // Every link is loaded into this same WebView and true is returned, so no other app is
            // asked to open it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLogger.logInfo("MissFreshH5Activity", "onReceivedError ....");
            // Clears the WebView's content with an empty HTML document before the error view
            // replaces it.
            webView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            showError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AppLogger.logDebug("MissFreshH5Activity", "onReceivedSslError...." + error);
            // Any SSL error cancels that load, and no error view is shown for it.
            handler.cancel();
        }
    }

    private class H5ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            AppLogger.logInfo("MissFreshH5Activity", "onProgressChanged...process:" + newProgress + "url:" + view.getUrl());
            // At 100 the bar hides; any lower value shows it again and sets the progress, so a new
            // navigation brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if(progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when no title came in the intent; the outer field is
            // qualified because the parameter shadows it.
            if (FormatUtils.isEmptyText(JaldeTorH5Activity.this.title)) {
                titleBar.setCenterTxt(title);
            }
        }
    }
}
