/*
 * Feeds a product list from the presenter's product entries, choosing one of three row layouts per
 * entry: group headers with an optional banner and countdown, promotion products with
 * struck-through and member prices, and ordinary products. Product rows share one holder base.
 * That base shows a buy-now button, plus/minus cart controls or a sold-out subscribe button,
 * reading cart quantities from the presenter and pushing changes back through it. Rows are
 * recycled through convertView, with each holder kept in the view's tag. Helper listener classes
 * reach back into this adapter's package-private fields.
 */
package cn.jaldetor.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.presenter.ProductPresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.home.widget.SimpleTagImageView;
import cn.jaldetor.home.widget.banner.view.ConvenientBanner;
import cn.jaldetor.main.widget.ProductCountDownLayout;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInfoCache;
import cn.jaldetor.support.dialog.SubscriptionDialog;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    /**
     * These values must stay in the range 0 to getViewTypeCount() - 1, because the list uses them
     * to index its recycle pools.
     */
    private static final int GROUP_TYPE = 0;
    private static final int VIP_TYPE = 1;
    private static final int COMMON_TYPE = 2;

    /**
     * Used by ImageLoadCallback as its log tag.
     */
    String tag = getClass().getSimpleName();
    ProductPresenter presenter;
    Activity activity;
    private LayoutInflater inflater;
    private String channelId;
    private String vipPriceLabel;
    private String promotionPriceLabel;
    /**
     * These colours and backgrounds are resolved once here. They are reused each time a sold-out
     * button switches between its subscribe and subscribed looks.
     */
    int whiteColor;
    int redColor;
    Drawable redBackground;
    Drawable greyBackground;


    public ProductAdapter(Activity context, ProductPresenter presenter, String channelId) {
        this.presenter = presenter;
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.channelId = channelId;
        redColor = context.getResources().getColor(R.color.red_ff);
        whiteColor = context.getResources().getColor(R.color.white);
        redBackground = context.getResources().getDrawable(R.drawable.shape_corners_5_red_no_solid);
        greyBackground = context.getResources().getDrawable(R.drawable.shape_corners_5_grey_c6);
        vipPriceLabel = context.getResources().getString(R.string.vip_price);
        promotionPriceLabel = context.getResources().getString(R.string.promotion_price);
    }

    public void refresh() {
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        JaldeTorProduct.ProductsEntity products = presenter.getProducts().get(position);
        // The type match is case-insensitive, and any type other than "group" or "product" falls
        // back to the ordinary layout.
        if (products.getType().equalsIgnoreCase("group")) {
            return GROUP_TYPE;
        } else if (products.getType().equalsIgnoreCase("product")) {
            return products.isPromotionProduct() ? VIP_TYPE : COMMON_TYPE;
        }
        return COMMON_TYPE;
    }

    @Override
    public int getCount() {
        return presenter.getProducts().size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public JaldeTorProduct.ProductsEntity getProduct(int position) {
        return presenter.getProducts().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable when the product list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JaldeTorProduct.ProductsEntity product = presenter.getProducts().get(position);
        int type = getItemViewType(position);
        // The list only hands back a recycled view of the same type, so the tag cast in each
        // branch matches the holder created for that layout.
        switch (type) {
            case GROUP_TYPE:
                GroupViewHolder groupHolder;
                if (convertView == null) {
                    groupHolder = new GroupViewHolder();
                    convertView = inflater.inflate(R.layout.item_product_title, parent, false);
                    groupHolder.findViews(convertView);
                    convertView.setTag(groupHolder);
                } else {
                    groupHolder = (GroupViewHolder) convertView.getTag();
                }
                groupHolder.bind(product, position);
                break;
            case VIP_TYPE:
                VipViewHolder vipHolder;
                if (convertView == null) {
                    vipHolder = new VipViewHolder();
                    convertView = inflater.inflate(R.layout.item_product_vip, parent, false);
                    vipHolder.bindViews(convertView);
                    convertView.setTag(vipHolder);
                } else {
                    vipHolder = (VipViewHolder) convertView.getTag();
                }
                vipHolder.bind(product, position);
                break;
            case COMMON_TYPE:
                NormalViewHolder normalHolder;
                if (convertView == null) {
                    normalHolder = new NormalViewHolder();
                    convertView = inflater.inflate(R.layout.item_product_normal, parent, false);
                    normalHolder.bindViews(convertView);
                    convertView.setTag(normalHolder);
                } else {
                    normalHolder = (NormalViewHolder) convertView.getTag();
                }
                normalHolder.bind(product, position);
                break;
        }
        return convertView;
    }

    private void loadImage(ImageView imageView, String url) {
        if (!FormatUtils.isEmptyText(url)) {
            // The view is hidden only when it already showed a different image, so rebinding the
            // same url does not flicker. The callback shows it again once the new bitmap arrives.
            if (!url.equals(imageView.getTag()) && imageView.getTag() != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
            // The current layout height is passed on so the callback can derive the width from the
            // bitmap's aspect ratio.
            int height = imageView.getLayoutParams().height;
            ImageLoader.loadImageWithListener(activity, url, -1, -1, new ImageLoadCallback(this, imageView, height, url));
        } else {
            // An empty url leaves the icon invisible while keeping its space in the layout.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    private int getCartQuantity(String sku) {
        // Returns the quantity of this SKU already in the cart, as tracked by the presenter.
        return presenter.getCartInfo(sku).totalQuantity;
    }

    /**
     * Reports a cart change with the presenter's tab id, the current city code, the action symbol,
     * the new count and the row index, all passed as strings.
     */
    public void trackClick(JaldeTorProduct.ProductsEntity product, String action, String count, int index) {
        AnalyticsEvents.trackAddCart(activity, presenter.getTabId(), product.getSku(), product.getName(),
                AppAddressManager.getCityCode(), action, count, String.valueOf(index));
    }

    /**
     * Shared base for product rows. Subclasses find their price views in bindSubViews, which runs
     * at the end of bindViews, and fill them in bindPriceInfo, which bind calls.
     */
    public abstract class BaseViewHolder {

        public ImageView image;
        public TextView titleText;
        public TextView subtitleText;

        public TextView countText;
        public View addSubContainer;
        public View subButton;
        public View addButton;
        public View buyNowButton;
        public View soldOutButton;
        public SimpleTagImageView tagImage;

        protected void bindViews(View itemView) {
            tagImage = (SimpleTagImageView) itemView.findViewById(R.id.tiv_main_item_product_tag);
            image = (ImageView) itemView.findViewById(R.id.iv_main_item_product_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_main_item_product_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_main_item_product_subtitle);
            buyNowButton = itemView.findViewById(R.id.btn_main_item_buy_now);
            addSubContainer = itemView.findViewById(R.id.ll_add_or_sub_container);
            addButton = itemView.findViewById(R.id.tv_main_item_add);
            countText = (TextView) itemView.findViewById(R.id.tv_main_item_product_count);
            subButton = itemView.findViewById(R.id.tv_main_item_sub);
            soldOutButton = itemView.findViewById(R.id.btn_main_item_has_gone);
            // Runs after the shared views are found, so subclasses can rely on them being set.
            bindSubViews(itemView);
        }

        public abstract void bindSubViews(View itemView);

        public void bind(final JaldeTorProduct.ProductsEntity product, final int index) {
            // The image is loaded only while an activity is present and not finishing.
            if (activity != null && !activity.isFinishing()) {
                ImageLoader.loadImage(activity, product.getImage(), image);
            }
            titleText.setText(product.getName());
            subtitleText.setText(product.getSubtitle());
            bindPriceInfo(product);
            if (!product.getSell_out()) {
                if (FormatUtils.isEmptyText(product.getProduct_tag_name())) {
                    tagImage.setVisibility(View.GONE);
                } else {
                    tagImage.setVisibility(View.VISIBLE);
                    tagImage.setTagText(product.getProduct_tag_name());
                }

                // A quantity above zero switches the row to the plus/minus controls and copies the
                // cart count onto the product; zero or below shows the buy-now button instead.
                int quantity = getCartQuantity(product.getSku());
                if (quantity <= 0) {
                    showBuyNowButton();
                } else {
                    showCartControls();
                    countText.setText(String.valueOf(quantity));
                    product.setCount(quantity);
                }
                // Listeners are replaced on every bind, so a recycled row always acts on the
                // product and index it currently shows.
                buyNowButton.setOnClickListener(new ConfirmClickListener(this, product, index));
                addButton.setOnClickListener(new SelectClickListener(this, product, index));
                subButton.setOnClickListener(new RemoveClickListener(this, product, index));
                soldOutButton.setVisibility(View.GONE);
            } else {
                // Sold-out rows hide every purchase control. The sold-out button is reused as a
                // subscribe or subscribed button, depending on the product's subscription flag.
                tagImage.setVisibility(View.GONE);
                addSubContainer.setVisibility(View.GONE);
                buyNowButton.setVisibility(View.GONE);
                soldOutButton.setVisibility(View.VISIBLE);
                if (product.isSubscibe()) {
                    showSubscribedButton((TextView) soldOutButton, product);
                } else {
                    showSubscribeButton((TextView) soldOutButton, product);
                }
            }
        }

        public abstract void bindPriceInfo(JaldeTorProduct.ProductsEntity product);

        /**
         * 显示 调整购物车内商品数量的View
         */
        public void showCartControls() {
            buyNowButton.setVisibility(View.GONE);
            addSubContainer.setVisibility(View.VISIBLE);
        }

        /**
         * 显示 直接购买按钮
         */
        public void showBuyNowButton() {
            addSubContainer.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.VISIBLE);
        }

        final boolean increaseCount(JaldeTorProduct.ProductsEntity product, int index) {
            if (product == null) return false;
            ShoppingCartInfoCache cartInfoCache = presenter.getCartInfo(product.getSku());
            // The limit check uses the count after this increment; for example, with 2 in the
            // cart, 3 is checked. A failed check returns false before any view or cart change.
            int totalCount = cartInfoCache.totalQuantity + 1;
            if (!BuyLimitChecker.check(GlobalDataManager.getInstance().getLevel(), product.getBuy_permission(), product.getPermission_msg(), totalCount,
                    product.getProductLimit(), product.getVip_product(), product.getSeckill_limit())) {
                return false;
            }
            countText.setText(String.valueOf(totalCount));
            // The cart entry is rebuilt with the new total and keeps the cached active flag.
            presenter.addToCart(BuyLimitChecker.createShoppingCart(product, totalCount, cartInfoCache.isActive));
            presenter.playAddAnim(activity, image);

            String action = "+";
            trackClick(product, action, String.valueOf(totalCount), index);
            return true;
        }

        final void decreaseCount(JaldeTorProduct.ProductsEntity product, int index) {
            ShoppingCartInfoCache cartInfoCache = presenter.getCartInfo(product.getSku());
            int totalCount = cartInfoCache.totalQuantity - 1;
            // Taking out the last item (1 becomes 0) brings back the buy-now button; the count
            // text and cart entry are still updated with 0.
            if (totalCount <= 0) {
                showBuyNowButton();
            }
            countText.setText(String.valueOf(totalCount));
            presenter.removeFromCart(BuyLimitChecker.createShoppingCart(product, totalCount, cartInfoCache.isActive));
            String action = "-";
            trackClick(product, action, String.valueOf(totalCount), index);
        }

        public void setSoldOut(boolean soldOut) {
            // The plus/minus controls are hidden in both cases, so this method alone never shows
            // cart quantities.
            addSubContainer.setVisibility(View.GONE);
            if (!soldOut) {
                buyNowButton.setVisibility(View.VISIBLE);
                soldOutButton.setVisibility(View.GONE);
            } else {
                buyNowButton.setVisibility(View.GONE);
                soldOutButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Binds a group header row: title colour and side lines, left and right icons, an optional
     * banner, and an optional countdown with a second title.
     */
    public class GroupViewHolder {
        private ImageView leftIcon;
        private ImageView rightIcon;
        private View leftLine;
        private View rightLine;
        private TextView titleText;
        private View separator;
        private ConvenientBanner banner;
        private TextView secondTitleText;
        private ProductCountDownLayout countDown;

        public GroupViewHolder() {
            super();
        }

        protected void findViews(View itemView) {
            leftIcon = (ImageView) itemView.findViewById(R.id.iv_group_left_icon);
            rightIcon = (ImageView) itemView.findViewById(R.id.iv_group_right_icon);
            leftLine = itemView.findViewById(R.id.v_left_line);
            rightLine = itemView.findViewById(R.id.v_right_line);
            titleText = (TextView) itemView.findViewById(R.id.tv_group_title_name);
            separator = itemView.findViewById(R.id.v_group_title_separator);
            banner = (ConvenientBanner) itemView.findViewById(R.id.cv_group_banner);
            // The banner gets the full width (-1 is MATCH_PARENT) and half the screen width as its
            // height; for example, a 1080-pixel-wide screen gives a 540-pixel banner.
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int screenHeight = (int) (screenWidth / 2f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, screenHeight);
            banner.setLayoutParams(params);
            secondTitleText = (TextView) itemView.findViewById(R.id.tv_group_second_title);
            countDown = (ProductCountDownLayout) itemView.findViewById(R.id.cv_main_count_down);
        }

        public void bind(JaldeTorProduct.ProductsEntity product, int index) {
            // The first two rows get a white separator, and later rows get a grey one.
            if (index <= 1) {
                separator.setBackgroundColor(activity.getResources().getColor(R.color.white));
            } else {
                separator.setBackgroundColor(activity.getResources().getColor(R.color.gray_f0));
            }
            titleText.setText(product.getName());

            // Forces full alpha, e.g. 0x00FF0000 becomes 0xFFFF0000; writing it back is harmless
            // on rebind since OR-ing again gives the same value. A missing colour (0) becomes
            // 0xFF000000 and takes the default colour.
            int font_color = product.getFont_color() | 0xff000000;
            product.setFont_color(font_color);
            if (product.getFont_color() != 0xff000000) {
                titleText.setTextColor(product.getFont_color());
                leftLine.setBackgroundColor(product.getFont_color());
                rightLine.setBackgroundColor(product.getFont_color());
            } else {
                int def_color = activity.getResources().getColor(R.color.txt_item_product_title);
                titleText.setTextColor(def_color);
                leftLine.setBackgroundColor(def_color);
                rightLine.setBackgroundColor(def_color);
            }
            loadImage(leftIcon, product.getLeft_image());
            loadImage(rightIcon, product.getRight_image());


            // Rows without banner entries hide the banner instead of building empty pages.
            if (CollectionUtils.isEmpty(product.getBanner())) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                setupBanner(banner, product.getBanner(), channelId);
            }

            // The countdown and second title are shown only while the product's event is valid,
            // and startCountDown can still hide both when no time is left.
            if (product.isActEventValid()) {
                countDown.setVisibility(View.VISIBLE);
                if (!FormatUtils.isEmptyText(product.getSecond_title())) {
                    secondTitleText.setText(product.getSecond_title());
                    secondTitleText.setVisibility(View.VISIBLE);
                } else {
                    secondTitleText.setVisibility(View.GONE);
                }
                startCountDown(product);
            } else {
                countDown.setVisibility(View.GONE);
                secondTitleText.setVisibility(View.GONE);
            }
        }

        public void startCountDown(JaldeTorProduct.ProductsEntity product) {
            // Remaining time is the end time plus the presenter's server time minus the current
            // time; for example, 5000 + 200 − 3000 gives 2200, which is positive, so the countdown
            // runs.
            long time = (product.getAct_end_time() + presenter.getServerTime() - CollectionUtils.getCurrentTime());
            // The presenter's countdown index is handed to the countdown layout as its millisecond
            // value.
            int msec = presenter.getCountDownIndex();
            if (time > 0) {
                countDown.updateTime(time);
                countDown.setMillisecond(msec);
            } else {
                countDown.setVisibility(View.GONE);
                secondTitleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ordinary product row: one price with a fixed member-price label.
     */
    public class NormalViewHolder extends BaseViewHolder {

        public TextView unitText;

        public PriceTextView price;

        public NormalViewHolder() {
            super();
        }

        @Override
        public void bindSubViews(View itemView) {
            unitText = (TextView) itemView.findViewById(R.id.ll_main_item_product_unit);
            price = (PriceTextView) itemView.findViewById(R.id.tv_main_item_product_real_price);
        }

        @Override
        public void bindPriceInfo(JaldeTorProduct.ProductsEntity product) {
            unitText.setText("会员价");
            price.setPrice(product.getPrice());
        }
    }

    /**
     * Promotion row: the regular price is shown with a currency sign and struck through, the
     * member price sits beside it, and both labels come from string resources.
     */
    public class VipViewHolder extends BaseViewHolder {

        public TextView unitText;
        public PriceTextView realPrice;
        public TextView vipTag;
        public PriceTextView vipPrice;

        public VipViewHolder() {
            super();
        }

        @Override
        public void bindSubViews(View itemView) {
            realPrice = (PriceTextView) itemView.findViewById(R.id.tv_main_item_product_real_price);
            vipPrice = (PriceTextView) itemView.findViewById(R.id.tv_main_item_product_vip_price);
            unitText = (TextView) itemView.findViewById(R.id.ll_main_item_product_unit);
            vipTag = (TextView) itemView.findViewById(R.id.ll_main_item_vip_product);
        }

        @Override
        public void bindPriceInfo(final JaldeTorProduct.ProductsEntity product) {
            realPrice.setPriceWithRMB(product.getPrice());
            // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
            // strike-through.
            realPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            vipPrice.setPrice(product.getVip_price());
            unitText.setText(vipPriceLabel);
            vipTag.setText(promotionPriceLabel);
        }
    }

    public void showSubscribeButton(TextView view, JaldeTorProduct.ProductsEntity product) {
        view.setText("订阅到货提醒");
        // The product is stored in the view's tag so SubscribeClickListener can read it back when
        // the button is tapped.
        view.setTag(product);
        view.setTextColor(redColor);
        view.setBackgroundDrawable(redBackground);
        view.setOnClickListener(new SubscribeClickListener(this));
    }

    public void onSubscribeClick(TextView view, JaldeTorProduct.ProductsEntity product) {
        SubscriptionDialog dialog = new SubscriptionDialog(activity);
        dialog.show();
        showSubscribedButton(view, product);
    }

    public void showSubscribedButton(TextView view, JaldeTorProduct.ProductsEntity product) {
        view.setText("已订阅");
        view.setTag(product);
        view.setTextColor(whiteColor);
        view.setBackgroundDrawable(greyBackground);
        // Clearing the listener makes the subscribed state inert until the row is bound again.
        view.setOnClickListener(null);
    }

    private void setupBanner(ConvenientBanner banner, final List<JaldeTorProduct.BannerEntity> list, String channelId) {
        ConvenientBanner pager = banner.setPages(new BannerHolderCreator(this), list, new BannerClickListener(this, list, channelId));
        // With several pages the banner gets indicators, manual swiping and a page turn every 5000
        // ms. A single page is pinned in place, and stopTurning also halts a recycled banner that
        // was turning for an earlier row.
        if (list.size() > 1) {
            pager.setPageIndicator(new int[]{R.drawable.shape_circle_grey_5dp, R.drawable.shape_circle_red_5dp});
            pager.setManualPageable(true);
            pager.startTurning(5000L);
        } else {
            pager.setManualPageable(false);
            pager.stopTurning();
        }
    }

}
