/*
 * Puts a WebView inside a MultiStateLayout and maps page loads onto that layout's content, loading
 * and error views. loadUrl checks connectivity first and shows the error view if the device is
 * offline. While a page loads, the WebViewClient shares the hasError flag with onPageFinished, so
 * a page that fails stays on the error view instead of switching back to content. A tap on refresh
 * in the error view comes back through onRefresh, which shows the loading view and asks the
 * H5LoadCallBack to reload. The same callback also receives page titles, so it must be set before
 * a refresh has any effect.
 */
package cn.jaldetor.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.jaldetor.application.R;
import cn.jaldetor.util.AppUtils;

public class H5EventLayout extends FrameLayout implements MultiStateLayout.OnRefreshListener {
    private final String tag;
    private MultiStateLayout multiStateLayout;
    private WebView webView;

    /**
     * Cleared in onPageStarted and set in onReceivedError. onPageFinished reads it to decide
     * whether to switch to the content view.
     */
    private boolean hasError;
    private H5LoadCallBack loadCallBack;

    public H5EventLayout(Context context) {
        this(context, null);
    }

    public H5EventLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5EventLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tag = getClass().getSimpleName();
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls right after can find web_view and multi_state_layout_new.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_h5_event, this, true);
        webView = (WebView) findViewById(R.id.web_view);
        multiStateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        multiStateLayout.setOnRefreshListener(this);
        // Starts in the content state so the WebView is visible before any load begins.
        multiStateLayout.showContent();

        initWebView();
    }

    private void initWebView() {
        // Together with LOAD_NO_CACHE and the disabled app cache below, this makes page loads go
        // to the network rather than to stored copies.
        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus();

        WebChromeClient webChromeClient = new H5WebChromeClient();
        WebViewClient webViewClient = new H5WebViewClient();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        //设置开启关闭
        WebSettings webSet = webView.getSettings();
        // Wide viewport plus overview mode scales a page that is wider than the view down to the
        // screen width.
        webSet.setUseWideViewPort(true);
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSet.setLoadWithOverviewMode(true); //自适应屏幕

        webSet.setSupportZoom(false);
        webSet.setBuiltInZoomControls(false);
        webSet.setDomStorageEnabled(true);
        webSet.setAllowFileAccess(true);
        webSet.setDatabaseEnabled(true);
        webSet.setAppCacheEnabled(false);
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSet.setJavaScriptEnabled(true);

        //打开硬件加速
        if (Build.VERSION.SDK_INT >= 11)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Exposes the given object to page JavaScript under the name obj. JavaScript is switched on in
     * initWebView. The parameter named tag hides the field of the same name.
     */
    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object tag, String obj) {
        webView.addJavascriptInterface(tag, obj);
    }


    /**
     * 根据URL访问网络
     *
     * @param url
     */
    public void loadUrl(String url) {
        // When offline, no request is made at all. The error view appears at once, and the only
        // way to recover is its refresh button, which leads to onRefresh.
        if (AppUtils.isNetworkAvailable(getContext()))
            webView.loadUrl(url);
        else {
            multiStateLayout.showError();
        }
    }

    public void setH5LoadCallBack(H5LoadCallBack callBack) {
        this.loadCallBack = callBack;
    }

    public void showLoading() {
        multiStateLayout.showLoading();
    }

    @Override
    public void onRefresh() {
        // With no callback set, a refresh tap does nothing, not even showing the loading view.
        if (loadCallBack != null) {
            showLoading();
            loadCallBack.onReload();
        }
    }

    /**
     * 打开网页时由系统WebView显示，不使用浏览器
     */
    private class H5WebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished still fires for a page that reported an error, so the flag keeps the
            // error view on screen.
            if (!hasError) multiStateLayout.showContent();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView. Returning true tells the WebView
            // the URL has been handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            hasError = true;
            multiStateLayout.showError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page is not shown. The error flag and
            // the state view are left as they are.
            handler.cancel();
        }
    }

    private class H5WebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles reach the callback only if it was set before the page reports its title.
            if (loadCallBack != null) loadCallBack.onTitleReceived(title);
        }
    }

    //加载回调
    public interface H5LoadCallBack {
        void onTitleReceived(String title);
        void onReload();
    }
}
