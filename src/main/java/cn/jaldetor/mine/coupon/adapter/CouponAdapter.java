/*
 * Fills the rows of a BaseAdapter list from the coupon list that CouponPresenter holds, reading it
 * afresh on every call. getView inflates item_coupon once for each new row view and keeps its
 * child views in a holder. It then fills in the type, the price or description, the end time, the
 * tag, the order-only overlay and the content. Last, it recolors the whole row by coupon status
 * through applyStatusStyle and applyColors. The adapter keeps no copy of the data, so the
 * presenter's list must already be updated when a change is reported.
 */
package cn.jaldetor.mine.coupon.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.home.widget.SimpleTagImageView;
import cn.jaldetor.mine.coupon.presenter.CouponPresenter;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    /**
     * Supplies the coupon list and the order-only flag; getCount, getCoupon and getView all go
     * through it.
     */
    private CouponPresenter presenter;
    private Context context;
    private LayoutInflater inflater;
    /**
     * A format string from resources, read once and filled with the coupon's end time by
     * String.format on each bind.
     */
    private String endTimeFormat;
    /**
     * A currency prefix from resources; its length marks where the small-size span ends in the
     * price text.
     */
    private String rmbUnit;

    public CouponAdapter(Context context, CouponPresenter presenter) {
        this.presenter = presenter;
        this.context = context;
        inflater = LayoutInflater.from(context);
        endTimeFormat = context.getResources().getString(R.string.end_time);
        rmbUnit = context.getResources().getString(R.string.RMB);
    }

    @Override
    public int getCount() {
        // Reads the presenter's list size each time, so a null list from the presenter would throw
        // here.
        return getCoupons().size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    public Coupon getCoupon(int position) {
        // The position must lie in 0..size-1 of the presenter's list, or List.get throws.
        return getCoupons().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        // A recycled row already carries its holder as a tag, which skips inflation and the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon, parent, false);
            holder = new CouponViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_coupon_type);
            holder.priceView = (PriceTextView) convertView.findViewById(R.id.tv_coupon_preferential_price);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_coupon_content);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_coupon_end_time);
            holder.tagView = (SimpleTagImageView) convertView.findViewById(R.id.iv_coupon_tag);
            holder.timeContainer = convertView.findViewById(R.id.ll_coupon_time_container);
            holder.layerView = convertView.findViewById(R.id.v_coupon_layer);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.iv_coupon_divider);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        Coupon coupon = getCoupon(position);
        holder.typeView.setText(coupon.vocher_type_name);
        // price
        if (FormatUtils.isEmptyText(coupon.voucher_description)) {
            String price = rmbUnit + FormatUtils.formatYuanRounded(coupon.preferential_price);
            SpannableString spanPrice = new SpannableString(price);
            spanPrice.setSpan(new AbsoluteSizeSpan(18, true), 0, rmbUnit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanPrice.setSpan(new AbsoluteSizeSpan(32, true), rmbUnit.length(), price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.priceView.setText(spanPrice);
        } else if (!FormatUtils.isEmptyText(coupon.voucher_description))
        {
            // With a description, the whole description is shown at 20dp in place of the price.
            SpannableString spanPrice = new SpannableString(coupon.voucher_description);
            spanPrice.setSpan(new AbsoluteSizeSpan(20, true), 0, coupon.voucher_description.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.priceView.setText(spanPrice);
        }

        // Logs the raw preferential_price on every bind, whichever branch ran.
        AppLogger.logWarning("Coupon", "price " + coupon.preferential_price);
        // time
        holder.endTimeView.setText(String.format(endTimeFormat, coupon.getEndTime()));
        // tag
        if (FormatUtils.isEmptyText(coupon.tag)) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setTagText(coupon.tag);
        }
        // layer
        holder.layerView.setVisibility(presenter.isOrderCouponsOnly() ? View.VISIBLE : View.GONE);
        // content
        holder.contentView.setText(coupon.content);
        // Colors are set again on every bind so a recycled row does not keep the style of its
        // earlier status.
        applyStatusStyle(coupon.status, holder);
        return convertView;
    }

    private void applyStatusStyle(int status, CouponViewHolder holder) {
        // Statuses 0 and 3 get the same red style. Status 1 greys the text but keeps the white
        // backgrounds. Status 2 uses grey backgrounds and the expired divider. Any other value
        // changes no colors, so the row keeps whatever style it had before.
        switch (status) {
            case 0:
                applyColors(holder, getColor(R.color.white), R.drawable.shape_corners_half_8_red_ff,
                        getColor(R.color.red_ff), getColor(R.color.red_ff), getColor(R.color.red_ff),
                        getColor(R.color.gray_4b), getColor(R.color.gray_4b),
                        getColor(R.color.red_ff), getColor(R.color.yellow_ff), getColor(R.color.white),
                        R.drawable.shape_corners_8_white_hl, R.drawable.bg_coupon_active_divider);
                break;
            case 1:
                applyColors(holder, getColor(R.color.white), R.drawable.shape_corners_half_8_gray_98,
                        getColor(R.color.gray_98), getColor(R.color.gray_98), getColor(R.color.gray_98),
                        getColor(R.color.gray_98), getColor(R.color.gray_98),
                        getColor(R.color.gray_98), getColor(R.color.gray_ee), getColor(R.color.white),
                        R.drawable.shape_corners_8_white_hl, R.drawable.bg_coupon_active_divider);
                break;
            case 2:
                applyColors(holder, getColor(R.color.gray_bd), R.drawable.shape_corners_half_l8_ee,
                        getColor(R.color.gray_c1), getColor(R.color.gray_c1), getColor(R.color.gray_c1),
                        getColor(R.color.gray_c1), getColor(R.color.gray_c1),
                        getColor(R.color.gray_98), getColor(R.color.gray_ee), getColor(R.color.gray_f8),
                        R.drawable.shape_corners_half_8_f8, R.drawable.bg_coupon_expired_divider);
                break;
            case 3:
                applyColors(holder, getColor(R.color.white), R.drawable.shape_corners_half_8_red_ff,
                        getColor(R.color.red_ff), getColor(R.color.red_ff), getColor(R.color.red_ff),
                        getColor(R.color.gray_4b), getColor(R.color.gray_4b),
                        getColor(R.color.red_ff), getColor(R.color.yellow_ff), getColor(R.color.white),
                        R.drawable.shape_corners_8_white_hl, R.drawable.bg_coupon_active_divider);
                break;
        }
    }

    /**
     * Parameters ending in Res are drawable resource ids, while the others are resolved ARGB
     * colors. The price background uses setBackgroundColor, but the type and time backgrounds use
     * setBackgroundResource.
     */
    private void applyColors(CouponViewHolder holder,
                             int typeTxtColor, int typeBgRes, // type
                             int priceTxtColor, int symbolTxtColor, int smallPriceTxtColor, // price
                             int limitTxtColor, int timelTxtColor, // content
                             int tagTxtColor, int tagBgColor, // tag
                             int priceBgColor, int timeBgRes, // bg
                             int dividerRes) {
        holder.typeView.setTextColor(typeTxtColor);
        holder.typeView.setBackgroundResource(typeBgRes);
        holder.priceView.setTextColor(priceTxtColor);
        holder.contentView.setTextColor(limitTxtColor);
        holder.endTimeView.setTextColor(timelTxtColor);
        holder.tagView.setTagTextColor(tagTxtColor);
        holder.tagView.setTagBackgroundColor(tagBgColor);
        holder.priceView.setBackgroundColor(priceBgColor);
        holder.timeContainer.setBackgroundResource(timeBgRes);
        holder.dividerView.setImageResource(dividerRes);
    }

    private int getColor(int color) {
        // Turns a color resource id into an ARGB int through the context's Resources.
        return context.getResources().getColor(color);
    }

    private List<Coupon> getCoupons() {
        // Returns the presenter's list itself, so rows always show its current contents.
        return presenter.getCoupons();
    }

    /**
     * Caches the child views of one row so rebinding does no view lookups.
     */
    private class CouponViewHolder {
        private TextView typeView;
        private PriceTextView priceView;
        private TextView contentView;
        private TextView endTimeView;
        private SimpleTagImageView tagView;
        private View timeContainer;
        private View layerView;
        private ImageView dividerView;
    }
}
