/*
 * Renders the groupon product list for a ListView from GrouponProductPresenter.getProducts(),
 * which is read afresh for every count, item and row. Each row uses one layout and caches a
 * ProductViewHolder in the view's tag, so recycled rows skip the findViewById lookups.
 * BaseViewHolder binds the shared parts: image, text, tag badge, stock state and group size. It
 * then calls hooks that ProductViewHolder fills with the group price and its label, and
 * ProductViewHolder also overrides the price binding to add the currency sign. Two rounded
 * backgrounds, loaded once in the constructor, are swapped onto the buy button by stock.
 */
package cn.jaldetor.groupon.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.groupon.bean.GrouponItemBean;
import cn.jaldetor.groupon.presenter.GrouponProductPresenter;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.home.widget.SimpleTagImageView;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.FormatUtils;

public class GrouponProductAdapter extends BaseAdapter {

    private Activity activity;
    private GrouponProductPresenter presenter;
    private LayoutInflater inflater;
    private String tag;
    private String simpleName = this.getClass().getSimpleName();

    /**
     * Buy-button background for rows whose stock is not zero; one instance serves every row.
     */
    Drawable redBackground;

    /**
     * Buy-button background used when stock is exactly zero.
     */
    Drawable grayBackground;

    public GrouponProductAdapter(Activity activity, GrouponProductPresenter presenter, String tag) {
        this.presenter = presenter;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.tag = tag;
        this.redBackground = activity.getResources().getDrawable(R.drawable.shape_corners_4_red_half);
        this.grayBackground = activity.getResources().getDrawable(R.drawable.shape_corners_4_b8_half);

    }

    public void clear() {
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 2, which must stay below getViewTypeCount() (3) for ListView's
        // recycling; getView treats types 1 and 2 alike.
        return 2;
    }

    @Override
    public int getCount() {
        // Because the presenter's list is read on each call, the row count follows whatever the
        // presenter holds at the next redraw.
        return presenter.getProducts().size();
    }

    public GrouponItemBean getItemBean(int position) {
        return presenter.getProducts().get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemBean(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row slot rather than the product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrouponItemBean bean = presenter.getProducts().get(position);
        // A type other than 1 or 2 would skip the switch and return convertView untouched, which
        // is null for a fresh row.
        switch (getItemViewType(position)) {
            case 1:
            case 2:
            {
                ProductViewHolder holder;
                // A fresh row inflates the layout without attaching it (parent supplies only
                // layout params) and stores its holder in the tag; a recycled row reuses that
                // holder.
                if (convertView == null) {
                    holder = new ProductViewHolder();
                    convertView = inflater.inflate(R.layout.item_product_groupon_normal, parent, false);
                    holder.initViews(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ProductViewHolder) convertView.getTag();
                }
                // Binding runs for both new and recycled rows, so every field is rewritten and no
                // value from the previous product survives.
                holder.bind(bean, position);
            }
            break;
        }
        return convertView;
    }

    /**
     * Inner, non-static class, so bind can reach the adapter's activity and backgrounds;
     * subclasses supply initExtraViews and bindExtra.
     */
    public abstract class BaseViewHolder {
        public SimpleTagImageView tagImage;
        public ImageView productImage;
        public TextView titleView;
        public TextView subtitleView;
        public TextView unitView;

        public PriceTextView realPriceView;

        public TextView priceTitleView;

        public View buttonContainer;
        public TextView buyNowButton;
        public View selloutView;

        public TextView grouponNumView;



        /**
         * Must run once before bind; it ends with initExtraViews so the subclass's views are found
         * in the same pass.
         */
        protected void initViews(View convertView) {
            tagImage = (SimpleTagImageView) convertView.findViewById(R.id.tiv_main_item_product_tag);
            productImage = (ImageView) convertView.findViewById(R.id.iv_main_item_product_img);
            titleView = (TextView) convertView.findViewById(R.id.tv_main_item_product_title);
            subtitleView = (TextView) convertView.findViewById(R.id.tv_main_item_product_subtitle);
            unitView = (TextView) convertView.findViewById(R.id.ll_main_item_product_unit);

            realPriceView = (PriceTextView) convertView.findViewById(R.id.tv_main_item_product_real_price);

            buttonContainer = convertView.findViewById(R.id.ll_main_item_button_container);
            grouponNumView = (TextView) convertView.findViewById(R.id.tv_groupon_num_item);
            priceTitleView = (TextView) convertView.findViewById(R.id.priceTitle);

            buyNowButton = (TextView) convertView.findViewById(R.id.btn_main_item_buy_now);
            selloutView = convertView.findViewById(R.id.isSelloutView);
            initExtraViews(convertView);
        }

        public void bind(GrouponItemBean bean, int position) {
            // A finishing activity skips only the image load; the text fields still bind.
            if (activity != null && !activity.isFinishing()) {
                ImageLoader.loadImageInActivity(activity, bean.getImages().getList(), productImage);
            }
            titleView.setText(bean.getName());
            subtitleView.setText(bean.getSubtitle());
            unitView.setText(bean.getUnit());
            bindPrice(bean);
            bindExtra(bean);

            // Products without a tag name hide the badge, so a recycled row never keeps the
            // previous product's tag.
            if (FormatUtils.isEmptyText(bean.getProduct_tag_name())) {
                tagImage.setVisibility(View.GONE);
            } else {
                tagImage.setVisibility(View.VISIBLE);
                tagImage.setTagText(bean.getProduct_tag_name());
            }

            // Only a stock of exactly 0 counts as sold out: gray button, visible sold-out overlay
            // and 已抢光; any other value gets the red button and 马上抢.
            if (bean.getStock() == 0) {
                buyNowButton.setBackgroundDrawable(grayBackground);
                selloutView.setVisibility(View.VISIBLE);
                buyNowButton.setText("已抢光");
            } else {
                buyNowButton.setBackgroundDrawable(redBackground);
                selloutView.setVisibility(View.GONE);
                buyNowButton.setText("马上抢");

            }
            // The group size comes from the event, e.g. a group_limit of 3 shows "3人团".
            grouponNumView.setText(bean.getEvent().getGroup_limit()+"人团");

        }

        /**
         * Default price binding; ProductViewHolder replaces it to prefix the currency sign.
         */
        protected void bindPrice(GrouponItemBean bean) {
            realPriceView.setPrice(bean.getVip_price());
        }

        public abstract void initExtraViews(View convertView);

        public abstract void bindExtra(GrouponItemBean bean);

    }

    public class ProductViewHolder extends BaseViewHolder {
        public PriceTextView vipPriceView;

        @Override
        public void initExtraViews(View convertView) {
            vipPriceView = (PriceTextView) convertView.findViewById(R.id.tv_main_item_product_vip_price);
        }

        @Override
        public void bindExtra(GrouponItemBean bean) {
            // The group price goes in the prominent view while the VIP price in realPriceView is
            // struck through as the reference price.
            vipPriceView.setText(FormatUtils.formatYuanDigits(bean.getEvent().getGroup_price()));
            // setFlags replaces the paint's whole flag set, so only strike-through and
            // anti-aliasing remain on that view.
            realPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            GrouponItemBean.EventBean eventBean=	bean.getEvent();
            // A zero owner discount shows the plain 团购价 label; any other amount reads 团长再减¥
            // followed by the discount as formatted by FormatUtils.formatYuan.
            if(eventBean.getOwner_discount_price()==0){
                priceTitleView.setText("团购价");
            }else{
                priceTitleView.setText("团长再减¥"+FormatUtils.formatYuan(eventBean.getOwner_discount_price()));
            }



        }

        @Override
        protected void bindPrice(GrouponItemBean bean) {
            realPriceView.setPriceWithRMB(bean.getVip_price());
        }
    }
}
