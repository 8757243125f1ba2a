/*
 * Feeds a ListView with the presenter's product list, drawing each entry as a group header, a
 * promotion product or a normal product. getView picks the row type, inflates a row and keeps its
 * holder in the row's tag on first use, and rebinds that holder when the row is reused. Product
 * holders read cart counts from the presenter and send cart changes and click reports back through
 * it. Group holders draw a title, side icons, an optional banner and a countdown. The activity,
 * presenter and cached colours are shared with the listener and callback classes in the same
 * package.
 */
package cn.jaldetor.nationwide.adapter;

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
import cn.jaldetor.home.bean.JaldeTorProduct.BannerEntity;
import cn.jaldetor.home.bean.JaldeTorProduct.ProductsEntity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.home.widget.SimpleTagImageView;
import cn.jaldetor.home.widget.banner.view.ConvenientBanner;
import cn.jaldetor.main.widget.ProductCountDownLayout;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.nationwide.presenter.NationWideProductPresenter;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInfoCache;
import cn.jaldetor.support.dialog.SubscriptionDialog;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;

import java.util.List;

public class NationWideProductListAdapter extends BaseAdapter {

    /**
     * Log tag, read by ProductImageCallback when a loaded bitmap cannot be applied.
     */
    String tag = getClass().getSimpleName();
    /**
     * Source of the product list, cart state and countdown timing; package-visible so
     * SubscribeClickListener can call it.
     */
    NationWideProductPresenter presenter;
    private LayoutInflater inflater;
    /**
     * Handed to each banner click listener and passed on to BuyLimitChecker with the click.
     */
    private String source;

    /**
     * Package-visible because BannerPageClickListener passes it to BuyLimitChecker.
     */
    Activity activity;
    /**
     * These colours, drawables and labels are read once in the constructor, so binding a row does
     * no resource lookups.
     */
    int redColor;
    int whiteColor;
    Drawable redOutlineBackground;
    Drawable greyBackground;
    private String vipPriceLabel;
    private String promotionPriceLabel;

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ProductsEntity productsEntity = presenter.getProducts().get(position);
        return productsEntity.getType().equalsIgnoreCase("group") ? 0 : productsEntity.getType().equalsIgnoreCase("product") ? (productsEntity.isPromotionProduct() ? 1 : 2) : 2;
    }

    /**
     * The inflater and all resources come from the activity, so it must be non-null here.
     */
    public NationWideProductListAdapter(Activity activity, NationWideProductPresenter presenter, String source) {
        this.presenter = presenter;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.source = source;
        redColor = activity.getResources().getColor(R.color.red_ff);
        whiteColor = activity.getResources().getColor(R.color.white);
        redOutlineBackground = activity.getResources().getDrawable(R.drawable.shape_corners_5_red_no_solid);
        greyBackground = activity.getResources().getDrawable(R.drawable.shape_corners_5_grey_c6);
        vipPriceLabel = activity.getResources().getString(R.string.vip_price);
        promotionPriceLabel = activity.getResources().getString(R.string.promotion_price);
    }

    @Override
    public int getCount() {
        // The size is read from the presenter's list on each call; the adapter keeps no copy of
        // it.
        return presenter.getProducts().size();
    }

    @Override
    public JaldeTorProduct.ProductsEntity getItem(int i) {
        return presenter.getProducts().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A reused view is cast to the holder class for this position's type; this works only
        // because getViewTypeCount and getItemViewType agree on the types.
        JaldeTorProduct.ProductsEntity product = presenter.getProducts().get(i);
        switch (getItemViewType(i)) {
            case 0:
                GroupViewHolder groupViewHolder = null;
                // First use of a row: inflate it, look up the child views once and keep the holder
                // in the view's tag for later reuse.
                if (view == null) {
                    groupViewHolder = new GroupViewHolder();
                    view = inflater.inflate(R.layout.item_product_title, viewGroup, false);
                    groupViewHolder.bindViews(view);
                    view.setTag(groupViewHolder);
                } else {
                    groupViewHolder = (GroupViewHolder) view.getTag();
                }
                // Binding runs on both new and reused rows, so every view state a holder sets must
                // be set on every path.
                groupViewHolder.bind(product, i);
                break;
            case 1:
                VipProductViewHolder vipProductViewHolder = null;
                if (view == null) {
                    vipProductViewHolder = new VipProductViewHolder();
                    view = inflater.inflate(R.layout.item_product_vip, viewGroup, false);
                    vipProductViewHolder.bindViews(view);
                    view.setTag(vipProductViewHolder);
                } else {
                    vipProductViewHolder = (VipProductViewHolder) view.getTag();
                }
                vipProductViewHolder.bind(product, i);
                break;
            case 2:
                NormalProductViewHolder normalProductViewHolder = null;
                if (view == null) {
                    normalProductViewHolder = new NormalProductViewHolder();
                    view = inflater.inflate(R.layout.item_product_normal, viewGroup, false);
                    normalProductViewHolder.bindViews(view);
                    view.setTag(normalProductViewHolder);
                } else {
                    normalProductViewHolder = (NormalProductViewHolder) view.getTag();
                }
                normalProductViewHolder.bind(product, i);
                break;
        }
        return view;
    }

    /**
     * Shared view lookup, binding and cart actions for both product row types; subclasses add
     * their price views through findViews and draw prices through bindPrice.
     */
    public abstract class BaseProductViewHolder {
        public SimpleTagImageView tagImage;
        public ImageView productImage;
        public TextView titleView;
        public TextView subtitleView;
        public View buyNowButton;
        /**
         * The add/sub stepper; it and buyNowButton are shown as alternatives, never both.
         */
        public View addOrSubContainer;
        public View subButton;
        public TextView countView;
        public View addButton;
        /**
         * Shown for sold-out products and used as the subscribe button, so the layout must give a
         * TextView for it.
         */
        public View hasGoneButton;

        protected void bindViews(View view) {
            tagImage = (SimpleTagImageView) view.findViewById(R.id.tiv_main_item_product_tag);
            productImage = (ImageView) view.findViewById(R.id.iv_main_item_product_img);
            titleView = (TextView) view.findViewById(R.id.tv_main_item_product_title);
            subtitleView = (TextView) view.findViewById(R.id.tv_main_item_product_subtitle);
            buyNowButton = view.findViewById(R.id.btn_main_item_buy_now);
            addOrSubContainer = view.findViewById(R.id.ll_add_or_sub_container);
            addButton = view.findViewById(R.id.tv_main_item_add);
            countView = (TextView) view.findViewById(R.id.tv_main_item_product_count);
            subButton = view.findViewById(R.id.tv_main_item_sub);
            hasGoneButton = view.findViewById(R.id.btn_main_item_has_gone);
            // Subclass views are looked up after the shared ones, from the same row view.
            findViews(view);
        }

        public abstract void findViews(View view);

        /**
         * A sold-out product shows only the sold-out/subscribe button. Otherwise the tag image
         * follows the product's tag name, and the stepper or the buy button shows depending on the
         * cart count held by the presenter.
         */
        public void bind(ProductsEntity data, int position) {
            // Skips the image request once the activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                ImageLoader.loadImageInActivity(activity, data.getImage(), productImage);
            }
            titleView.setText(data.getName());
            subtitleView.setText(data.getSubtitle());
            bindPrice(data);
            if (!data.getSell_out()) {
                if (FormatUtils.isEmptyText(data.getProduct_tag_name())) {
                    tagImage.setVisibility(View.GONE);
                } else {
                    tagImage.setVisibility(View.VISIBLE);
                    tagImage.setTagText(data.getProduct_tag_name());
                }
                // A count of 0 or below shows the buy button. Any positive count, for example 2,
                // shows the stepper with "2" and writes 2 back into the product.
                int cartCount = getCartQuantity(data.getSku());
                if (cartCount <= 0) {
                    hideStepper();
                } else {
                    addOrSubContainer.setVisibility(View.VISIBLE);
                    buyNowButton.setVisibility(View.GONE);
                    countView.setText(String.valueOf(cartCount));
                    data.setCount(cartCount);
                }
                // Listeners are rebuilt on each bind so a reused row acts on its current product
                // and position, not the one it showed before.
                buyNowButton.setOnClickListener(new AddToCartClickListener(this, data, position));
                addButton.setOnClickListener(new ProductClickListener(this, data, position));
                subButton.setOnClickListener(new ProductSubscribeClickListener(this, data, position));
                hasGoneButton.setVisibility(View.GONE);
            } else {
                tagImage.setVisibility(View.GONE);
                addOrSubContainer.setVisibility(View.GONE);
                buyNowButton.setVisibility(View.GONE);
                hasGoneButton.setVisibility(View.VISIBLE);
                // The button text and click action depend on whether the user has already
                // subscribed to this product.
                if (data.isSubscibe()) {
                    showSubscribed((TextView) hasGoneButton, data);
                } else {
                    showSubscribeButton((TextView) hasGoneButton, data);
                }
            }
        }

        public abstract void bindPrice(ProductsEntity data);

        public void showStepper() {
            buyNowButton.setVisibility(View.GONE);
            addOrSubContainer.setVisibility(View.VISIBLE);
        }

        public void hideStepper() {
            addOrSubContainer.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.VISIBLE);
        }

        /**
         * The count after this add is checked against the user level, the purchase permission and
         * the product, VIP and seckill limits; for example 2 already in the cart gives newCount 3.
         * On refusal nothing changes and false is returned, so the buy button stays. On success
         * the count is shown before the presenter is told, then the presenter's goods animation
         * starts from the product image and a "+" report is sent.
         */
        final boolean addToCart(ProductsEntity product, int position) {
            // A null product is refused before any cart lookup.
            if (product == null) return false;
            ShoppingCartInfoCache cartInfo = presenter.getCartInfo(product.getSku());
            int newCount = cartInfo.totalQuantity + 1;
            if (!BuyLimitChecker.check(GlobalDataManager.getInstance().getLevel(), product.getBuy_permission(), product.getPermission_msg(), newCount, product.getProductLimit(),product.getVip_product(), product.getSeckill_limit())) {
                return false;
            }
            countView.setText(String.valueOf(newCount));
            presenter.addToCart(BuyLimitChecker.createShoppingCart(product, newCount, cartInfo.isActive));
            presenter.startGoodsAnim(activity, productImage);
            reportClick(product, "+", String.valueOf(newCount), position);
            return true;
        }

        /**
         * Example: 1 in the cart gives newCount 0, so the stepper is hidden and the buy button
         * shown, while the count view still gets "0" and the presenter receives a cart entry with
         * quantity 0. No limit check runs on removal.
         */
        final void removeFromCart(ProductsEntity product, int position) {
            ShoppingCartInfoCache cartInfo = presenter.getCartInfo(product.getSku());
            int newCount = cartInfo.totalQuantity - 1;
            if (newCount <= 0) {
                hideStepper();
            }
            countView.setText(String.valueOf(newCount));
            presenter.removeFromCart(BuyLimitChecker.createShoppingCart(product, newCount, cartInfo.isActive));
            reportClick(product, "-", String.valueOf(newCount), position);
        }

        /**
         * Always hides the stepper; hasGone true shows the sold-out button in place of the buy
         * button.
         */
        public void updateButtons(boolean hasGone) {
            addOrSubContainer.setVisibility(View.GONE);
            if (hasGone) {
                buyNowButton.setVisibility(View.GONE);
                hasGoneButton.setVisibility(View.VISIBLE);
            } else {
                buyNowButton.setVisibility(View.VISIBLE);
                hasGoneButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty url hides the icon but keeps its space. The view's tag holds the url that
     * ProductImageCallback last applied. If it holds a different url, the old image is hidden
     * until the new one arrives, while a first load (null tag) or the same url leaves visibility
     * as it is. The loaded width is scaled to the view's current layout height.
     */
    private void loadImage(ImageView imageView, String url) {
        if (FormatUtils.isEmptyText(url)) {
            imageView.setVisibility(View.INVISIBLE);
            return;
        }
        if (!url.equals(imageView.getTag()) && imageView.getTag() != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        int maxHeight = imageView.getLayoutParams().height;
        ImageLoader.loadImageWithListener(activity, url, -1, -1, new ProductImageCallback(this, imageView, maxHeight, url));
    }

    /**
     * Draws a group header row: a title with coloured side lines, side icons, an optional banner
     * and an optional countdown with a second title.
     */
    public class GroupViewHolder {
        private ImageView leftIcon;
        private ImageView rightIcon;
        private View leftLine;
        private View rightLine;
        private TextView groupTitle;
        private TextView groupSecondTitle;
        private ProductCountDownLayout countDownLayout;
        private View titleSeparator;
        private ConvenientBanner banner;

        protected void bindViews(View view) {
            leftIcon = (ImageView) view.findViewById(R.id.iv_group_left_icon);
            rightIcon = (ImageView) view.findViewById(R.id.iv_group_right_icon);
            leftLine = view.findViewById(R.id.v_left_line);
            rightLine = view.findViewById(R.id.v_right_line);
            groupTitle = (TextView) view.findViewById(R.id.tv_group_title_name);
            titleSeparator = view.findViewById(R.id.v_group_title_separator);
            banner = (ConvenientBanner) view.findViewById(R.id.cv_group_banner);
            // The banner height is half the screen width; for example, a 1080-pixel-wide screen
            // gives a 540-pixel banner.
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth / 2f));
            banner.setLayoutParams(params);
            groupSecondTitle = (TextView) view.findViewById(R.id.tv_group_second_title);
            countDownLayout = (ProductCountDownLayout) view.findViewById(R.id.cv_main_count_down);
        }

        public void bind(ProductsEntity data, int position) {
            // The first two positions get a white separator, and later ones get gray_f0.
            if (position <= 1) {
                titleSeparator.setBackgroundColor(activity.getResources().getColor(R.color.white));
            } else {
                titleSeparator.setBackgroundColor(activity.getResources().getColor(R.color.gray_f0));
            }
            groupTitle.setText(data.getName());
            // Forces the alpha byte to 0xff so a color given as 0xRRGGBB draws opaque. Example:
            // 0x00ff00 becomes 0xff00ff00. Because the result is stored back, binding again gives
            // the same value. A missing colour (0) becomes 0xff000000 and takes the default colour.
            data.setFont_color((data.getFont_color() | 0xff000000));
            // A colour of pure black (0x000000), like a missing one, also ends up as 0xff000000
            // here and so gets the default colour too.
            if (data.getFont_color() != 0xff000000) {
                groupTitle.setTextColor(data.getFont_color());
                leftLine.setBackgroundColor(data.getFont_color());
                rightLine.setBackgroundColor(data.getFont_color());
            } else {
                int color = activity.getResources().getColor(R.color.txt_item_product_title);
                groupTitle.setTextColor(color);
                leftLine.setBackgroundColor(color);
                rightLine.setBackgroundColor(color);
            }
            loadImage(leftIcon, data.getLeft_image());
            loadImage(rightIcon, data.getRight_image());
            // The banner is set up only when the group has banner entries; an empty or missing
            // list hides it.
            if (CollectionUtils.isEmpty(data.getBanner())) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                setupBanner(banner, data.getBanner(), source);
            }
            // The countdown and second title show only for a valid act event, and bindCountDown
            // may still hide both when the time has run out.
            if (data.isActEventValid()) {
                countDownLayout.setVisibility(View.VISIBLE);
                if (!FormatUtils.isEmptyText(data.getSecond_title())) {
                    groupSecondTitle.setText(data.getSecond_title());
                    groupSecondTitle.setVisibility(View.VISIBLE);
                } else {
                    groupSecondTitle.setVisibility(View.GONE);
                }
                bindCountDown(data);
            } else {
                countDownLayout.setVisibility(View.GONE);
                groupSecondTitle.setVisibility(View.GONE);
            }
        }

        /**
         * The remaining time is the end time plus the presenter's refresh interval minus the
         * current time. Example: end 1000, interval 200 and now 900 give 300, which is shown. A
         * result of 0 or less hides the countdown and the second title. The presenter's banner
         * position is passed to setMillisecond as the style.
         */
        public void bindCountDown(ProductsEntity data) {
            long difTime = data.getAct_end_time() + presenter.getRefreshInterval() - CollectionUtils.getCurrentTime();
            final int style = presenter.getBannerPosition();
            if (difTime > 0) {
                countDownLayout.updateTime(difTime);
                countDownLayout.setMillisecond(style);
            } else {
                countDownLayout.setVisibility(View.GONE);
                groupSecondTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for every type other than group and promotion product: a fixed label and a single price.
     */
    public class NormalProductViewHolder extends BaseProductViewHolder {
        public TextView unitView;
        public PriceTextView realPriceView;

        @Override
        public void findViews(View v) {
            unitView = (TextView) v.findViewById(R.id.ll_main_item_product_unit);
            realPriceView = (PriceTextView) v.findViewById(R.id.tv_main_item_product_real_price);
        }

        @Override
        public void bindPrice(ProductsEntity data) {
            // Uses a fixed label text rather than the cached vipPriceLabel resource.
            unitView.setText("会员价");
            realPriceView.setPrice(data.getPrice());
        }
    }

    /**
     * Promotion product row: the normal price struck through, with the VIP price and both cached
     * labels beside it.
     */
    public class VipProductViewHolder extends BaseProductViewHolder {
        public PriceTextView vipPriceView;
        public PriceTextView realPriceView;
        public TextView unitView;
        public TextView vipProductView;

        @Override
        public void findViews(View v) {
            realPriceView = (PriceTextView) v.findViewById(R.id.tv_main_item_product_real_price);
            vipPriceView = (PriceTextView) v.findViewById(R.id.tv_main_item_product_vip_price);
            unitView = (TextView) v.findViewById(R.id.ll_main_item_product_unit);
            vipProductView = (TextView) v.findViewById(R.id.ll_main_item_vip_product);
        }

        @Override
        public void bindPrice(ProductsEntity data) {
            realPriceView.setPriceWithRMB(data.getPrice());
            // setFlags replaces all paint flags, so anti-aliasing is set again together with the
            // strike-through.
            realPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            vipPriceView.setPrice(data.getVip_price());
            unitView.setText(vipPriceLabel);
            vipProductView.setText(promotionPriceLabel);
        }
    }

    /**
     * Quantity of this sku already in the cart, as the presenter reports it.
     */
    private int getCartQuantity(String sku) {
        ShoppingCartInfoCache cartInfo = presenter.getCartInfo(sku);
        return cartInfo.totalQuantity;
    }

    public void reset() {
    }

    /**
     * Sends one add-cart analytics event. The action is "+" or "-", num is the count after the
     * change and position is the row index as text, sent together with the presenter's tab id and
     * the current city code.
     */
    public void reportClick(ProductsEntity product, String action, String num, int position) {
        AnalyticsEvents.trackAddCart(activity, presenter.getTabId(), product.getSku(), product.getName(), AppAddressManager.getCityCode(), action, num, String.valueOf(position));
    }

    /**
     * With more than one page the banner gets a grey/red page indicator, allows swiping and turns
     * pages by itself through startTurning(5000). With one page, swiping and turning are both off.
     * The only caller passes non-empty lists.
     */
    private void setupBanner(ConvenientBanner banner, final List<BannerEntity> holderContent, final String source) {
        ConvenientBanner holder = banner.setPages(new BannerHolderCreator(this), holderContent, new BannerPageClickListener(this, holderContent, source));
        if (holderContent.size() > 1) {
            holder.setPageIndicator(new int[]{R.drawable.shape_circle_grey_5dp, R.drawable.shape_circle_red_5dp});
            holder.setManualPageable(true);
            holder.startTurning(5000L);
        } else {
            holder.setManualPageable(false);
            holder.stopTurning();
        }
    }

    /**
     * The product is stored in the button's tag because SubscribeClickListener reads it from
     * there; the button turns red-outlined and clickable.
     */
    public void showSubscribeButton(TextView button, ProductsEntity data) {
        button.setText("订阅到货提醒");
        button.setTag(data);
        button.setTextColor(redColor);
        button.setBackgroundDrawable(redOutlineBackground);
        button.setOnClickListener(new SubscribeClickListener(this));
    }

    /**
     * Shows the subscription dialog and switches the button to its subscribed look at once.
     */
    public void subscribe(TextView button, ProductsEntity data) {
        new SubscriptionDialog(activity).show();
        showSubscribed(button, data);
    }

    /**
     * Clears the click listener so the product cannot be subscribed again from this button, and
     * greys the button out.
     */
    public void showSubscribed(TextView button, ProductsEntity data) {
        button.setText("已订阅");
        button.setTag(data);
        button.setTextColor(whiteColor);
        button.setBackgroundDrawable(greyBackground);
        button.setOnClickListener(null);
    }
}
