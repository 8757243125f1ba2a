/*
 * Shows one product's detail and acts as ProductDetailPresenter's view. start packs the sku, a
 * can't-buy flag and a channel into the intent. onCreate builds the views and creates the
 * presenter, then gives it the sku and flag and asks for the cart count and the detail. The
 * presenter answers through showLoading, onLoadFailed, showCartNotice and showProductDetail.
 * showProductDetail builds one ImageView per image URL and hands the list to the presenter the
 * pager adapter was built with. Add-to-cart and cart clicks are handled here; other clicks go to
 * the base activity.
 */
package cn.jaldetor.home.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.adapter.ProductImgsAdapter;
import cn.jaldetor.home.bean.ProductDetail;
import cn.jaldetor.home.presenter.ProductDetailPresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.CirclePointIndicator;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.home.widget.ProductDescriptionLayout;
import cn.jaldetor.home.widget.ProductDetailInfoLayout;
import cn.jaldetor.home.widget.ProductInstructionLayout;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.shoppingcart.view.ShoppingCartActivity;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情: images, prices, buy limits, description, specs and instructions of one sku, with add
 * to cart (the image flies to the cart) and the cart count.
 */
public class ProductDetailActivity extends BaseFragmentActivity implements ProductDetailView,
        MultiStateLayout.OnRefreshListener, ViewPager.OnPageChangeListener {

    private MultiStateLayout multiStateLayout;
    private ViewPager imagePager;
    private CirclePointIndicator indicator;
    private TextView nameText;
    private TextView subtitleText;
    private PriceTextView priceText;
    private PriceTextView normalPriceText;
    private TextView unitText;
    private TextView limitText;
    private ProductDescriptionLayout descriptionLayout;
    private ProductDetailInfoLayout detailInfoLayout;
    private ProductInstructionLayout instructionLayout;
    private TextView addToCartButton;
    private View cartView;
    private TextView cartCountText;
    private ProductImgsAdapter imgsAdapter;
    /**
     * Created in onCreate; every handler below assumes it is set.
     */
    ProductDetailPresenter presenter;

    public static void start(Activity activity, String sku, boolean isSecKill) {
        // Delegates with a null channel.
        start(activity, sku, isSecKill, null);
    }

    /**
     * @param isSecKill the product can't be bought now (sold out or a finished sec-kill): the add
     *                  button stays off
     * @param channel   the channel or promotion it was opened from (the extra "channel")
     */
    public static void start(Activity activity, String sku, boolean isSecKill, String channel) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        // The "sku" and "is_sec_kill" keys are read back in onCreate; renaming one side without
        // the other breaks that link.
        intent.putExtra("sku", sku);
        intent.putExtra("is_sec_kill", isSecKill);
        intent.putExtra("channel", channel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initViews();
        // The presenter must exist before the image adapter, which is constructed around it, and
        // the pager has its adapter before any load can deliver images.
        presenter = new ProductDetailPresenter(this);
        presenter.setProductId(getIntent().getStringExtra("sku"));
        // A missing extra reads as false.
        presenter.setLoading(getIntent().getBooleanExtra("is_sec_kill", false));
        imgsAdapter = new ProductImgsAdapter(presenter);
        imagePager.setAdapter(imgsAdapter);
        // onStart is paired with the onDestroy and onStop calls in this activity's onDestroy.
        // After it, the cart count and the detail are requested.
        presenter.onStart();
        presenter.refreshCartNotice();
        presenter.loadProductDetail();
    }

    private void initViews() {
        // titleBar comes from BaseFragmentActivity.
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt("商品详情");
        multiStateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        // The error view's retry calls onRefresh below, which reloads the detail.
        multiStateLayout.setOnRefreshListener(this);
        imagePager = (ViewPager) findViewById(R.id.vp_product_imgs);
        // The images are 3:2, e.g. 1080 px wide gives 720 px high.
        imagePager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenWidth(this) / 1.5f)));
        // Page changes drive the indicator through onPageSelected.
        imagePager.addOnPageChangeListener(this);
        indicator = (CirclePointIndicator) findViewById(R.id.cv_product_img_indicator);
        nameText = (TextView) findViewById(R.id.tv_product_name);
        subtitleText = (TextView) findViewById(R.id.tv_product_subtitle);
        priceText = (PriceTextView) findViewById(R.id.tv_product_vip_price);
        normalPriceText = (PriceTextView) findViewById(R.id.tv_product_price_normal);
        unitText = (TextView) findViewById(R.id.tv_product_vip_unit);
        limitText = (TextView) findViewById(R.id.tv_product_limit_hint);
        descriptionLayout = (ProductDescriptionLayout) findViewById(R.id.ll_product_description_container);
        detailInfoLayout = (ProductDetailInfoLayout) findViewById(R.id.cv_product_detail_info_container);
        instructionLayout = (ProductInstructionLayout) findViewById(R.id.ll_product_instruction_container);
        addToCartButton = (TextView) findViewById(R.id.tv_add_to_shopping_cart);
        // Both clickables use this activity as their listener. onClick branches on their ids.
        addToCartButton.setOnClickListener(this);
        cartView = findViewById(R.id.fl_product_detail_cart);
        cartView.setOnClickListener(this);
        cartCountText = (TextView) findViewById(R.id.tv_product_detail_cart_count);
    }

    @Override
    public void onClick(View v) {
        // Each branch opens and closes its own trace pair; the default branch hands the click to
        // the base class untraced.
        switch (v.getId()) {
            case R.id.tv_add_to_shopping_cart:
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The buy limits are checked by the presenter; a refused add changes nothing.
                if (presenter.addToCart()) {
                    // The position of the image on screen is passed to the add animation.
                    presenter.playAddAnim(this, imagePager.getCurrentItem());
                    ProductDetail detail = presenter.getProductDetail();
                    AnalyticsEvents.trackAddCartFromDetail(this, detail.getSku(), detail.getName());
                }
                NBSEventTraceEngine.onClickEventExit();
                break;
            case R.id.fl_product_detail_cart:
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ShoppingCartActivity.start(this);
                AnalyticsEvents.trackViewCartFromDetail(this);
                NBSEventTraceEngine.onClickEventExit();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is shut down with onDestroy before onStop, the same order ProductFragment
        // uses. Both run before the base class tears down.
        presenter.onDestroy();
        presenter.onStop();
        super.onDestroy();
    }

    // === ProductDetailView ===

    @Override
    public View getAnimContainer() {
        // Returns the add button as the animation container, as ProductDetailView documents; the
        // cart icon and count view follow below.
        return addToCartButton;
    }

    @Override
    public View getCartTarget() {
        return cartView;
    }

    @Override
    public View getCartCountView() {
        return cartCountText;
    }

    @Override
    public void showLoading() {
        multiStateLayout.showLoading();
    }

    @Override
    public void showCartNotice(int count, int vipPrice) {
        // The text is set even when the badge is hidden. For example, 3 shows "3", while 0 or
        // below hides the badge.
        cartCountText.setText(String.valueOf(count));
        cartCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFailed() {
        multiStateLayout.showError();
    }

    @Override
    public void showProductDetail(ProductDetail detail) {
        // The image list is rebuilt from scratch on every call, so a reload replaces the images
        // rather than appending. Null images give an empty list and a zero-count indicator.
        List<ImageView> imageViews = new ArrayList<>();
        if (detail.getImages() != null) {
            for (String url : detail.getImages()) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(this, url, imageView);
                imageViews.add(imageView);
            }
        }
        // The adapter reads its images through the presenter, so it is notified only after the new
        // list is set.
        presenter.setImageViews(imageViews);
        imgsAdapter.notifyDataSetChanged();
        indicator.setCount(imageViews.size());
        indicator.setSelection(0);

        nameText.setText(detail.getName());
        subtitleText.setText(detail.getSubtitle());
        // A lower member price (0 is none) is the big price, with the normal price struck through.
        boolean memberPriceLower = detail.getVip_price() > 0 && detail.getVip_price() < detail.getPrice();
        // For example, with price 20 and vip 15, the big price is 15 and 20 is struck through.
        // With vip 0 or 25, the big price is 20 and the struck price is hidden.
        priceText.setPrice(memberPriceLower ? detail.getVip_price() : detail.getPrice());
        unitText.setText(detail.getUnit());
        if (memberPriceLower) {
            normalPriceText.setVisibility(View.VISIBLE);
            normalPriceText.setPriceWithRMB(detail.getPrice());
            // setFlags replaces the paint's flags with strike-through plus anti-alias, not adding
            // to them.
            normalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            normalPriceText.setVisibility(View.GONE);
        }
        // Priority order: the permission message first, then "限购N件" when the limit is positive (a
        // limit of 2 gives 限购2件). Otherwise the text is cleared so an old hint does not linger
        // after a reload.
        if (!FormatUtils.isEmptyText(detail.getPermission_msg())) {
            limitText.setText(detail.getPermission_msg());
        } else if (detail.getProductLimit() > 0) {
            limitText.setText("限购" + detail.getProductLimit() + "件");
        } else {
            limitText.setText("");
        }
        descriptionLayout.setupProductDescription(detail.getDescription());
        detailInfoLayout.bindInfo(detail.getBrand(), detail.getWeight(), detail.getPack(), detail.getMaterial(),
                detail.getStorage_time(), detail.getStorage_method());
        instructionLayout.setupProductInstruction(detail.getInstruction());

        // Stock state comes from the presenter, not the detail. Sold out disables the button and
        // shows 已售罄.
        boolean outOfStock = presenter.isOutOfStock();
        addToCartButton.setEnabled(!outOfStock);
        addToCartButton.setText(outOfStock ? "已售罄" : "加入购物车");
        // Content is revealed only after every field above is filled.
        multiStateLayout.showContent();
    }

    @Override
    public void onRefresh() {
        // Reloads the detail only; the cart count is not requested again here.
        presenter.loadProductDetail();
    }

    // === image pager ===

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot in step with swiping; showProductDetail resets it to 0 on each load.
        indicator.setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
