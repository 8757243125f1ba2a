/*
 * Shows one fixed promotion page in a plain WebView, using the URL constant in this class.
 * onCreate sets the layout and then calls initViews, which finds the views, configures the WebView
 * and its clients, and resets cookies so that only one cookie is set for the page. loadUrl then
 * sets up the title bar and starts the load. The chrome client drives the progress bar. The web
 * client keeps every navigation inside this WebView, blanks the page and shows the error text on
 * load errors, and cancels loads that hit SSL errors. The back key steps back through the web
 * history before falling through to default handling.
 */
package cn.jaldetor.home.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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

/**
 * 促销活动页面
 */
public class JaldeTorPromotionActivity extends BaseFragmentActivity{
    /**
     * Used only as the tag for log calls.
     */
    private static String logTag = "MissFreshH5Activity";
    /**
     * Page address loaded by loadUrl, and also the URL the cookie in initCookies is set for.
     */
    private final String url = "http://m.beequick.cn/show/active?isGotoNative=0&city_id=2&location_hash=YOUR_LOCATION_HASH&zchtid=4992&trackid=category1%7C21143&cityid=2&location_time=1466494821&shopId=4992&__v=android5.3&androidnewwebview=true&location=116.494878%2C40.006365&bigids=2%2C0&id=21143&name=%E6%B0%B4%E6%9E%9C%E6%9D%83%E7%9B%8A%E6%97%A5&show_reload=1&random=-848140605&activitygroup=shuiguoquanyiri&g_screen_points=1080x1920&g_screen_points=1080x1920&delivery_type=0&zchtauth=YOUR_AUTH_TOKEN&hide_cart=0&__d=YOUR_DEVICE_DATA";

    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorView;

    //是否支持分享。
    private boolean shareEnabled = false;
    ShareInfo shareInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jaldetor_promotion);
        initViews();
        loadUrl();
    }

    protected void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        webView = (WebView)findViewById(R.id.web_view);
        progressBar = (ProgressBar)findViewById(R.id.pb_h5_progress);
        errorView = (TextView)findViewById(R.id.tv_h5_error);
        initWebView();
        // Runs after the WebView is configured and before loadUrl, so the cookie is in place for
        // the first request.
        initCookies();
    }

    private void initCookies() {
        try {
            // createInstance must come before CookieSyncManager.getInstance is used below. The
            // final sync call pushes the cookie changes to storage.
            CookieSyncManager.createInstance(this);
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            // Clears every stored cookie, including session cookies, so the page sees only the
            // single cookie set next. Any exception is printed and the page still loads without
            // the cookie.
            manager.removeAllCookie();
            manager.removeSessionCookie();
            manager.setCookie(url, "BEEID" + "=" + "YOUR_BEEID");
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initWebView() {
        // Clears cache and history so each opening starts fresh. Together with LOAD_NO_CACHE and
        // the app cache turned off, content is fetched from the network.
        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus();
        PromotionChromeClient h5ChromeClient = new PromotionChromeClient();
        webView.setWebViewClient(new PromotionWebViewClient());
        webView.setWebChromeClient(h5ChromeClient);
        WebSettings ws = webView.getSettings();
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        ws.setJavaScriptEnabled(true);

        // setLayerType exists only from API level 11, so older devices skip hardware layering.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void loadUrl() {
        updateTopActivity=false;
        if (!FormatUtils.isEmptyText(url)) {
            titleBar.setCenterVisibility(View.VISIBLE);
            titleBar.setCenterTxt("促销");
            // The right button gets the share icon and listener only when shareEnabled is true.
            // Otherwise it is made INVISIBLE, which still keeps its layout space.
            if(shareEnabled){
                titleBar.setRightButtonVisibility(View.VISIBLE);
                titleBar.setRightButton(R.drawable.ic_right_share,null);
                titleBar.setRightButtonOnClickListener(new ShareEnabledClickListener(this));
            } else {
                titleBar.setRightButtonVisibility(View.INVISIBLE);
            }
            AppLogger.logInfo(logTag,"initData... url:"+url);
            webView.loadUrl(url);
        }
    }

    private class PromotionChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            AppLogger.logInfo(logTag,"onProgressChanged...process:"+newProgress+"url:"+view.getUrl());
            // For example, progress 40 makes a gone bar visible again and sets it to 40, while 100
            // hides it. A later navigation starting below 100 therefore brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
    private class PromotionWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLogger.logInfo(logTag,"onPageStarted url:"+url);

            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLogger.logInfo(logTag,"onPageFinished url:"+url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.logInfo(logTag,"shouldOverrideUrlLoading url:"+url);
            // Loads every link in this same WebView and returns true, so the system does not hand
            // the URL to another app.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            AppLogger.logInfo(logTag, "onReceivedError ....");
            // Replaces the failed page with an empty document before the WebView is hidden.
            // webView is the same instance as view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // Nothing in this class hides the error view again once it is shown.
            showError();
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            AppLogger.logDebug(logTag, "onReceivedSslError...." + error);
            // Cancelling means a page with a certificate error is not loaded, and no error view is
            // shown for it.
            handler.cancel();
        }
    }

    private void showError() {
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because initWebView clears the history, the first page has no back entry, so back there
        // reaches the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
