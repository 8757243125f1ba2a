/*
 * Header for the balance screen showing the balance amount, an optional advert banner and the
 * recharge/billing tabs, all taken from its inflated children. onFinishInflate binds the children
 * and sizes the banner. setBalance then fills in the amount and banners, or hides the whole header
 * when given null. The banner click listener reaches the banner only when setBalance builds the
 * pages, so it must be set first.
 */
package cn.jaldetor.payment.recharge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.home.widget.banner.listener.BannerClickListener;
import cn.jaldetor.home.widget.banner.view.ConvenientBanner;
import cn.jaldetor.payment.recharge.bean.Balance;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.application.R;

import java.util.List;

/**
 * 我的余额顶部
 *
 */
public class BalanceHeaderLayout extends LinearLayout {
    /**
     * 广告栏
     */
    private ConvenientBanner banner;
    /**
     * 我的余额
     */
    private PriceTextView balancePrice;
    /**
     * tab切换
     */
    private BalanceTabLayout tabLayout;

    /**
     * 切分线
     */
    private View divider1, divider2;

    public BalanceHeaderLayout(Context context) {
        super(context);
    }

    public BalanceHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalanceHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children exist only once inflation finishes, so the lookups run here and not in the
     * constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        banner = (ConvenientBanner) findViewById(R.id.cv_balance_banner);
        balancePrice = (PriceTextView) findViewById(R.id.tv_my_balance);
        tabLayout = (BalanceTabLayout) findViewById(R.id.cv_balance_header_tab);
        divider1 = findViewById(R.id.v_balance_header_divider1);
        divider2 = findViewById(R.id.v_balance_header_divider2);

        //修正banner高度按照宽*3/16
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // The product is computed as an int and then divided as a float, so a 1080px screen gives
        // 3240/16.0 = 202.5, truncated to a 202px banner height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenWidth * 3 / 16.0f));
        banner.setLayoutParams(params);
        balancePrice.setPriceWithRMB(0);
    }

    public void setOnTabChangedListener(BalanceTabLayout.TabChangedListener listener) {
        tabLayout.setOnTabLayoutChangedListener(listener);
    }

    /**
     * 广告栏监听
     */
    private BannerClickListener itemClickListener;

    /**
     * Only stored here; pages already built by an earlier setBalance keep the listener they were
     * given.
     */
    public void setOnItemClickListener(BannerClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Null hides the whole header; non-null shows it again and replaces the amount and the banner
     * pages.
     */
    public void setBalance(Balance balance) {
        if (balance != null) {
            setVisibility(VISIBLE);
            balancePrice.setPriceWithRMB(balance.money);
            setBanners(balance.banner);
        } else
            setVisibility(GONE);
    }

    public void startAutoPlay() {
        banner.startTurning(UPDATE_TIME);
    }

    public void stopAutoPlay() {
        banner.stopTurning();
    }
    private static final long UPDATE_TIME = 5000;

    /**
     * With at least one banner, the banner and the first divider are shown and the second divider
     * is 5dp tall; with none or null, both are hidden and the second divider shrinks to 1dp.
     */
    private void setBanners(List<JaldeTorProduct.BannerEntity> banners) {
        if (!CollectionUtils.isEmpty(banners)) {
            banner.setVisibility(VISIBLE);
            updateDividers(VISIBLE, ScreenUtils.dpToPx(5));
            banner = banner.setPages(new BannerHolderFactory(this),
                    banners, itemClickListener);
            // Only multiple pages get the grey/red dot indicator, swipe paging and 5-second
            // auto-turning; a single page is fixed, and any running turn is stopped.
            if (banners.size() > 1) {
                banner.setPageIndicator(new int[]{R.drawable.shape_circle_c6_5dp,
                        R.drawable.shape_circle_red_5dp});
                banner.setManualPageable(true);
                banner.startTurning(UPDATE_TIME);
            } else {
                banner.setManualPageable(false);
                banner.stopTurning();
            }
        } else {
            updateDividers(GONE, ScreenUtils.dpToPx(1));
            banner.setVisibility(GONE);
        }
    }

    /**
     * divider1's visibility is toggled, while divider2 stays visible and only gets new full-width
     * params with the given height in px.
     */
    private void updateDividers(int visibility, int barHeight) {
        divider1.setVisibility(visibility);
        divider2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

}
