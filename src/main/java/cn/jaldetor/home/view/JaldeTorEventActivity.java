/*
 * Hosts an event web page in an H5EventLayout, with its title, URL, channel, promotion id and
 * optional ShareInfo passed through intent extras. The launching activity calls start, which packs
 * these values into the Intent. onCreate then runs three steps in order: readIntent copies the
 * extras into a HomeJsCallbackImpl presenter built around this activity, initViews sets up the
 * title bar and layout, and loadData loads the page. loadData exposes the presenter to page script
 * as "mf". Page and layout events come back through openProductDetail, openShoppingCart,
 * navigateTo, onTitleReceived and onReload. Every onStart asks the page to run doRefresh.
 */
package cn.jaldetor.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.presenter.HomeJsCallbackImpl;
import cn.jaldetor.home.presenter.MFEventJSInterface;
import cn.jaldetor.home.widget.H5EventLayout;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.shoppingcart.view.ShoppingCartActivity;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;

public class JaldeTorEventActivity extends BaseFragmentActivity implements EventPageCallback, H5EventLayout.H5LoadCallBack {

    /**
     * Holds the promotion id once setLogTag runs. Because the field is static, the value written
     * by one instance is also seen by later instances.
     */
    private static String logTag = "MissFreshH5Activity";

    private H5EventLayout h5Layout;
    HomeJsCallbackImpl presenter;

    /**
     * Does nothing when activity is null. share_info is only added when non-null, so readIntent
     * then finds no ShareInfo and leaves the presenter's value untouched.
     */
    public static void start(Activity activity, String channel, String title, String url, String promotionId, ShareInfo shareInfo) {
        if(activity != null){
            Intent serviceIntent = new Intent(activity, JaldeTorEventActivity.class);
            serviceIntent.putExtra("h5_title",title);
            serviceIntent.putExtra("h5_url", url);
            serviceIntent.putExtra("H5_channel", channel);
            serviceIntent.putExtra("H5_promotion_id", promotionId);

            if(shareInfo != null){
                serviceIntent.putExtra("share_info",shareInfo);
            }

            activity.startActivity(serviceIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jaldetor_promotion);
        readIntent();
        initViews();
        loadData();
    }

    private void readIntent() {
        // Created before the intent check so the presenter exists even without an intent, because
        // initViews, loadData and the callbacks all dereference it.
        presenter = new HomeJsCallbackImpl(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The extras go into differently named presenter fields: h5_url becomes the share
            // title, which onReload loads as the page URL, and h5_title becomes the share content
            // shown in the title bar.
            String shareTitle =  intent.getStringExtra("h5_url");
            String shareContent =  intent.getStringExtra("h5_title");
            String shareImageUrl =  intent.getStringExtra("H5_channel");
            String promotionId = intent.getStringExtra("H5_promotion_id");

            presenter.setShareTitle(shareTitle);
            presenter.setShareContent(shareContent);
            presenter.setShareImageUrl(shareImageUrl);
            presenter.setShareUrl(promotionId);
            setLogTag(promotionId);
            Parcelable shareInfo = intent.getParcelableExtra("share_info");
            if(shareInfo != null){
                presenter.setShareInfo((ShareInfo) shareInfo);
            }
        }
    }

    private void setLogTag(String url) {
        logTag = url;
    }

    protected void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        // Must run after readIntent has filled the presenter. If no h5_title was passed,
        // onTitleReceived later puts the page's own title here.
        titleBar.setCenterTxt(presenter.getShareContent());
        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.setRightButton(R.drawable.btn_event_share,null);

        h5Layout = (H5EventLayout) findViewById(R.id.cv_mf_event_h5_layout);
        // Gives the layout this activity as its load callback, so it can call onReload and
        // onTitleReceived.
        h5Layout.setH5LoadCallBack(this);
    }

    private void loadData() {

        // With an empty URL nothing loads: the share button gets no listener and no script
        // interface is added.
        if(!FormatUtils.isEmptyText(presenter.getShareTitle())){
            titleBar.setRightButtonOnClickListener(new ShareClickListener(this));
            // Added before the first load, so page script can reach "mf" when the page runs.
            h5Layout.addJsInterface(new MFEventJSInterface(presenter), "mf");
            h5Layout.showLoading();
            onReload();
            AppLogger.logInfo(logTag, "initData... url:" + presenter.getShareTitle());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate and again each time the activity returns to the foreground, calling
        // the page's doRefresh function through a javascript: URL.
        refresh();
    }

    @Override
    public void openProductDetail(String productId,boolean isSecKill) {
        // The extra argument is the share image URL, which holds the H5_channel extra.
        ProductDetailActivity.start(this, productId,isSecKill,presenter.getShareImageUrl());
    }

    @Override
    public void openShoppingCart() {
        ShoppingCartActivity.start(this);
    }

    public void refresh() {
        h5Layout.loadUrl("javascript:doRefresh()");
    }

    @Override
    public void navigateTo(String bannerJson) {
        // Empty JSON is ignored. Parse errors or exceptions from the banner handler are caught and
        // printed instead of propagating.
        if (!FormatUtils.isEmptyText(bannerJson)) {
            try {
                JaldeTorProduct.BannerEntity bannerEntity = JSON.parseObject(bannerJson, JaldeTorProduct.BannerEntity.class);
                // The share URL passed here holds the H5_promotion_id extra.
                BuyLimitChecker.handleBannerClick(bannerEntity, this, presenter.getShareUrl(),"event_page");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTitleReceived(String title) {
        // The page's title is used only when no title came in through the intent.
        if (FormatUtils.isEmptyText(presenter.getShareContent())) {
            titleBar.setCenterTxt(title);
        }
    }

    @Override
    public void onReload() {
        // The share title holds the h5_url extra, so this reloads the page that was originally
        // requested.
        String url = presenter.getShareTitle();
        h5Layout.loadUrl(url);
    }
}
