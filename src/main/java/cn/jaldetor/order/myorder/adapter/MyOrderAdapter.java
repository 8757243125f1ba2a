/*
 * Binds the rows of the order list. The orders are not stored here; count, item and row data are
 * read through the presenter on every call. Each row's child views are found once and cached in an
 * ItemViewHolder kept as a view tag. Binding fills in status, price, pay and detail buttons, a
 * product image strip and click handlers. For chrome orders it also fills a compensation area,
 * which shows either a delivery countdown or a voucher but never both. updateCountDown is public
 * and takes the remaining time as its argument.
 */
package cn.jaldetor.order.myorder.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.myorder.bean.MyOrder;
import cn.jaldetor.order.myorder.presenter.MyOrderPresenter;
import cn.jaldetor.order.myorder.widget.ItemClickLayout;
import cn.jaldetor.order.myorder.widget.OrderStatusLayout;
import cn.jaldetor.order.widget.OrderCountDownLayout;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private final String tag = this.getClass().getSimpleName();
    /**
     * Package-private because the click listeners in this package read it as their context.
     */
    Activity activity;
    private LayoutInflater inflater;
    private MyOrderPresenter presenter;
    /**
     * The colours and currency symbol are resolved once here, so binding rows does no resource
     * lookups for them.
     */
    private int blackColor;
    private int redColor;
    private String rmbSymbol;

    public MyOrderAdapter(Activity activity, MyOrderPresenter presenter) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.presenter = presenter;
        this.blackColor = activity.getResources().getColor(R.color.black);
        this.redColor = activity.getResources().getColor(R.color.red_ff);
        rmbSymbol = activity.getResources().getString(R.string.RMB);
    }

    @Override
    public int getCount() {
        // Count and items both come from the presenter's list, so that list must not change
        // between getCount and getView without notifyDataSetChanged.
        return getOrders().size();
    }

    public List<MyOrder> getOrders() {
        return presenter.getOrders();
    }

    public MyOrder getOrder(int position) {
        return getOrders().get(position);
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row inflates the layout, finds every child once and gives the image strip a
        // horizontal LinearLayoutManager; a recycled row reuses the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_order, parent, false);
            holder = new ItemViewHolder();
            holder.clickLayout = (ItemClickLayout) convertView.findViewById(R.id.ll_my_order_content_container);
            holder.productImages = (RecyclerView) convertView.findViewById(R.id.rv_order_detail_product_imgs);
            holder.statusLayout = (OrderStatusLayout) convertView.findViewById(R.id.cv_order_detail_status);
            holder.priceView = (PriceTextView) convertView.findViewById(R.id.tv_order_detail_price);
            holder.seeDetailView = convertView.findViewById(R.id.tv_order_detail_see_detail);
            holder.payNowView = convertView.findViewById(R.id.tv_order_detail_pay_now);
            holder.countDownLayout = (OrderCountDownLayout) convertView.findViewById(R.id.cv_order_count_down_layout);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.productImages.setLayoutManager(manager);
            // The holder goes under a resource key because the plain tag is overwritten with the
            // position just below; storing it with setTag(holder) would lose it.
            convertView.setTag(R.id.order_list_item, holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag(R.id.order_list_item);
        }
        // Refreshed on every bind, so a recycled view never carries the position of the row it
        // showed before.
        convertView.setTag(position);

        MyOrder order = getOrder(position);
        bindOrder(holder, order);
        return convertView;
    }

    public void bindOrder(ItemViewHolder holder, MyOrder order) {
        // A null holder or order leaves the row showing whatever it was last bound to.
        if (holder == null || order == null) {
            return;
        }

        holder.statusLayout.setStatus(order.status, order.order_type == 2);
        // -1 marks a missing price_area; updateStatus hides the price for any negative value,
        // while a pay_price of 0 is still shown.
        int payPrice = order.price_area == null ? -1 : order.price_area.pay_price;
        updateStatus(order.status, payPrice, holder);
        // A new image adapter is built on every bind, because a recycled row may now show a
        // different order.
        holder.productImages.setAdapter(new ProductImageAdapter(activity, order.getAllProductImgs()));
        holder.payNowView.setOnClickListener(new PayClickListener(this, order));
        // One listener serves both the see-detail text and the content area, so both open the same
        // order.
        View.OnClickListener detailClickListener = new DetailClickListener(this, order);
        holder.seeDetailView.setOnClickListener(detailClickListener);
        holder.clickLayout.setOnLayoutClickListener(new ClickLayoutListener(this, detailClickListener));
        holder.countDownLayout.setOrderDate(order.created_time);
        holder.countDownLayout.setChromeFlag(order.getOrderType());

        // A countdown needs a chrome order that is PAID or SHIPPED, with positive delivery_time
        // and over_time and is_give false. Example: PAID, delivery_time 3600, over_time 1200,
        // is_give false gives true; over_time 0 gives false.
        boolean showCountDown = order.isChrome() && ("SHIPPED".equalsIgnoreCase(order.status) || "PAID".equalsIgnoreCase(order.status)) && order.chrome_info.delivery_time > 0 && order.chrome_info.over_time > 0 && !order.chrome_info.is_give;
        // A coupon needs a chrome order with a valid voucher and either is_give true, or over_time
        // at or below 0 while PAID or SHIPPED. Together with the rule above, showCountDown and
        // showCoupon can never both be true.
        boolean showCoupon = order.isChrome() && order.chrome_info.voucher != null && order.chrome_info.voucher.isCouponValid() && (order.chrome_info.is_give || (order.chrome_info.over_time <= 0 && ("PAID".equalsIgnoreCase(order.status) || "SHIPPED".equalsIgnoreCase(order.status))));
        boolean showPrompt = !showCountDown && !showCoupon;
        if (showPrompt) {
            holder.countDownLayout.setCompensationContainerVisible(View.GONE);
        } else {
            holder.countDownLayout.setCompensationContainerVisible(View.VISIBLE);
            holder.countDownLayout.setCompensationHint(order.chrome_info.prompt_message);

            if (showCountDown) {
                // The remaining time is over_time minus the presenter's poll count. Example:
                // over_time 600 and poll count 100 give 500, so the countdown runs; a result of 0
                // or less falls through to the voucher branch of updateCountDown.
                updateCountDown(holder, order, order.chrome_info.over_time - presenter.getPollCount());
            } else {
                holder.countDownLayout.setCountDownLayoutVisible(View.GONE);
            }
            if (showCoupon) {
                showCoupon(holder, order);
            } else {
                holder.countDownLayout.setCouponContainerVisible(View.GONE);
            }

        }
    }

    /**
     * Binds the voucher only when it exists and is valid, and otherwise hides the whole
     * compensation area. Its one caller, updateCountDown, has already checked both conditions
     * before calling it.
     */
    private void updateCompensation(ItemViewHolder holder, MyOrder order) {
        if (order.chrome_info.voucher != null) {
            Coupon coupon = order.chrome_info.voucher;
            if (coupon.isCouponValid()) {
                bindCoupon(holder, order);
            } else {
                holder.countDownLayout.setCompensationContainerVisible(View.GONE);
            }
        } else {
            holder.countDownLayout.setCompensationContainerVisible(View.GONE);
        }
    }

    /**
     * The voucher takes the countdown's place. bindOrder only calls this after the voucher was
     * checked non-null and valid.
     */
    private void showCoupon(ItemViewHolder holder, MyOrder order) {
        if (order.chrome_info.voucher != null) {
            bindCoupon(holder, order);
            holder.countDownLayout.setCountDownLayoutVisible(View.GONE);
            holder.countDownLayout.setCouponContainerVisible(View.VISIBLE);
        }
    }

    private void bindCoupon(ItemViewHolder holder, MyOrder order) {
        // When give_type is 0, the raw preferential_price is shown with the end date and the hint.
        // Any other give_type shows the price as sized currency text, puts the voucher content in
        // the end-time slot and hides the hint.
        holder.countDownLayout.setCouponType(order.chrome_info.voucher.vocher_type_name);
        if (order.chrome_info.voucher.give_type == 0) {
            holder.countDownLayout.setCouponPrice(order.chrome_info.voucher.preferential_price);
            holder.countDownLayout.setCouponEndTime(order.chrome_info.voucher.getEndTime());
            holder.countDownLayout.setCouponHintVisible(View.VISIBLE);
        } else {
            holder.countDownLayout.setCouponPrice(buildCouponPriceText(order));
            holder.countDownLayout.setCouponEndTime(order.chrome_info.voucher.content);
            holder.countDownLayout.setCouponHintVisible(View.GONE);
        }
    }

    private SpannableString buildCouponPriceText(MyOrder order) {
        String 价格 = FormatUtils.formatYuanRounded(order.chrome_info.voucher.preferential_price);
        SpannableString spannableString = new SpannableString(rmbSymbol + 价格);
        //带单位的价格
        int rmbSymbolSize = 39;
        int couponPriceSize = 45;
        // Character 0 is taken as the whole currency symbol and sized at 39 dip; index 1 to the
        // end is sized at 45 dip. So the symbol string must be one character, or part of it takes
        // the larger size.
        spannableString.setSpan(new AbsoluteSizeSpan(rmbSymbolSize, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(couponPriceSize, true), 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void updateCountDown(ItemViewHolder holder, MyOrder order, int currentProgress) {
        // The bar's maximum is delivery_time and its progress is the elapsed part. Example:
        // delivery_time 3600 and 1200 remaining give progress 2400, and the countdown then starts
        // from 1200.
        if (currentProgress > 0) {
            holder.countDownLayout.setCountDownMaxTime(order.chrome_info.delivery_time);
            holder.countDownLayout.setCountDownProgress(order.chrome_info.delivery_time - currentProgress);
            holder.countDownLayout.startCountDown(currentProgress);
            holder.countDownLayout.setCountDownLayoutVisible(View.VISIBLE);
            holder.countDownLayout.setCouponContainerVisible(View.GONE);
        } else {
            // Once time runs out, a valid voucher replaces the countdown and its hint is set to
            // not_give_voucher_message. That hint is set after updateCompensation, so it wins;
            // without a valid voucher the whole compensation area is hidden.
            Coupon coupon = order.chrome_info.voucher;
            if (coupon != null && coupon.isCouponValid()) {
                holder.countDownLayout.setCountDownLayoutVisible(View.GONE);
                holder.countDownLayout.setCouponContainerVisible(View.VISIBLE);
                updateCompensation(holder, order);
                holder.countDownLayout.setCompensationHint(order.chrome_info.not_give_voucher_message);
            } else {
                holder.countDownLayout.setCompensationContainerVisible(View.GONE);
            }
        }
    }

    private void updateStatus(final String status, final int payPrice, final ItemViewHolder holder) {
        // Statuses are compared ignoring case. PENDING shows a red price and the pay-now button.
        // Both canceled states show see-detail and dim the row to half alpha. Every other status
        // shows see-detail at full alpha.
        if (payPrice >= 0) {
            holder.priceView.setPriceWithRMB(payPrice);
            holder.priceView.setVisibility(View.VISIBLE);
        } else {
            holder.priceView.setVisibility(View.GONE);
        }
        if ("PENDING".equalsIgnoreCase(status)) {
            applyStatusStyle(holder, redColor, View.VISIBLE, View.GONE, 1.0f);
        } else if ("CANCELED".equalsIgnoreCase(status) || "PAID_CANCELED".equalsIgnoreCase(status)) {
            applyStatusStyle(holder, blackColor, View.GONE, View.VISIBLE, 0.5f);
        } else {
            applyStatusStyle(holder, blackColor, View.GONE, View.VISIBLE, 1.0f);
        }
    }

    private void applyStatusStyle(ItemViewHolder holder, int priceColor, int visibilityOfPayNow, int visibilityOfSeeDetail, float alpha) {
        holder.priceView.setTextColor(priceColor);
        holder.payNowView.setVisibility(visibilityOfPayNow);
        holder.seeDetailView.setVisibility(visibilityOfSeeDetail);
        // Alpha is set on both the content area and the price, so the price dims along with the
        // row.
        holder.clickLayout.setAlpha(alpha);
        holder.priceView.setAlpha(alpha);
    }

    /**
     * Filled once when a row is inflated and reused on every later bind of that row.
     */
    public static class ItemViewHolder {
        public OrderStatusLayout statusLayout;
        public RecyclerView productImages;
        public PriceTextView priceView;
        public View payNowView;
        public View seeDetailView;
        public ItemClickLayout clickLayout;
        public OrderCountDownLayout countDownLayout;
    }


}
