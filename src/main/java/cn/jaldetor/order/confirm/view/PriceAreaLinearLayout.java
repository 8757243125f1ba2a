/*
 * Fills the order's price summary: product total, freight, final price, points earned, one row per
 * discount, and the coupon line. setPriceArea writes the amounts and rebuilds the discount rows on
 * each call. setDataCoupon chooses the coupon text, arrow and tap behaviour depending on whether
 * setCouponClickListener has supplied a listener. Views are bound in onFinishInflate, so both
 * setters need inflation done first. For the coupon line to be tappable, setCouponClickListener
 * has to be called before setDataCoupon.
 */
package cn.jaldetor.order.confirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

/**
 * 金额信息
 */

public class PriceAreaLinearLayout extends LinearLayout {

    private TextView couponText;
    private PriceTextView allPriceView;
    private LinearLayout discountBox;
    private PriceTextView freightView;
    private PriceTextView finalPriceView;
    private View couponArrow;

    private View integralContainer;
    private TextView integralView;
    private View integralBlankView;
    private View couponContainer;

    private LayoutInflater inflater;
    private int defaultTextColor;

    /**
     * Kept so that setDataCoupon can take the listener off the coupon text and put it back.
     */
    private View.OnClickListener couponClickListener;

    public PriceAreaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        defaultTextColor = getResources().getColor(R.color.black_4b4b4b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        couponText = (TextView) findViewById(R.id.tv_coupon);
        allPriceView = ((PriceTextView) findViewById(R.id.ptv_all_price));
        discountBox = (LinearLayout) findViewById(R.id.ll_discount_box);
        freightView = ((PriceTextView) findViewById(R.id.ptv_freight));
        finalPriceView = ((PriceTextView) findViewById(R.id.ptv_all_price_final));
        couponArrow = findViewById(R.id.iv_coupon_detail_right);
        couponContainer = findViewById(R.id.ll_order_coupon_container);

        integralContainer = findViewById(R.id.ll_integral_container);
        integralView = (TextView) findViewById(R.id.ptv_integral);
        integralBlankView = findViewById(R.id.v_integral_divider);

        AppLogger.logWarning("PriceAreaLinearLayout", "onFinishInflate");
    }

    /**
     * A null argument is ignored, so it cannot clear a listener set earlier.
     */
    public void setCouponClickListener(View.OnClickListener listener) {
        if (listener != null) {
            couponClickListener = listener;
            couponText.setOnClickListener(couponClickListener);
        }
    }

    /**
     * 显示金额区域的各种数据信息
     * @param priceArea - 金额信息
     * @param orderStatus - 订单状态
     * @param order_type - 订单类型
     * @param supportDiscount - 订单优惠
     */
    public void setPriceArea(PriceArea priceArea, String orderStatus, int order_type, List<PriceAndPromotion.DiscountInfo> supportDiscount) {
        // priceArea must be non-null, because its fields are read without a check.
        allPriceView.setPriceWithRMB(priceArea.products_price);
        freightView.setPriceWithRMB(priceArea.post_fee);
        finalPriceView.setPriceWithRMB(priceArea.pay_price);

        // The points row and its divider appear only for a positive value, such as "+ 30".
        // orderStatus must be non-null because equals is called on it. The text is red only for
        // "FINISHED" and gray for any other status.
        if (priceArea.get_integral > 0) {
            integralBlankView.setVisibility(View.VISIBLE);
            integralContainer.setVisibility(View.VISIBLE);
            integralView.setText("+ "+ priceArea.get_integral);
            integralView.setTextColor(getResources().getColor(orderStatus.equals("FINISHED") ? R.color.red_ff : R.color.gray_b8));
        } else {
            integralContainer.setVisibility(View.GONE);
            integralBlankView.setVisibility(View.GONE);
        }

        AppLogger.logInfo("PriceAreaLinearLayout", "setDataPriceArea...orderType:"+order_type);
        if(order_type == 2) {
            // 此类型订单不显示优惠券
            couponContainer.setVisibility(View.GONE);
        }

        // 优惠明细
        discountBox.removeAllViews();
        if (!CollectionUtils.isEmpty(supportDiscount)) {
            for(PriceAndPromotion.DiscountInfo discount : supportDiscount) {
                // Each discount gets its own inflated row showing its reason and its fee.
                View itemView = inflater.inflate(R.layout.include_youhui_item, null);
                TextView titleView = ((TextView) itemView.findViewById(R.id.tv_title));
                PriceTextView feeView = ((PriceTextView) itemView.findViewById(R.id.ptr_valid_coupon));
                titleView.setText(discount.discount_reason);
                feeView.setPriceWithRMB(discount.fee);
                discountBox.addView(itemView);
            }
        }
    }

    /**
     * 优惠券显示
     * @param coupon 优惠券文案
     */
    public void setDataCoupon(String coupon) {
        // With no listener the line is read-only: the arrow is hidden and an empty coupon reads
        // "未使用". With a listener the arrow shows. An empty coupon then reads "0张可用" in gray and
        // cannot be tapped, and a non-empty one gets the default color and the listener back.
        if (couponClickListener == null) {
            couponArrow.setVisibility(View.GONE);

            if (FormatUtils.isEmptyText(coupon)) {
                couponText.setText("未使用");
            } else {
                couponText.setText(coupon);
            }
        } else {
            couponArrow.setVisibility(View.VISIBLE);
            if (FormatUtils.isEmptyText(coupon)) {
                couponText.setText("0张可用");
                couponText.setTextColor(getResources().getColor(R.color.gray_96));
                // An empty coupon removes the click listener. A later non-empty coupon re-attaches it.
                couponText.setOnClickListener(null);
            } else {
                couponText.setText(coupon);
                couponText.setTextColor(defaultTextColor);
                couponText.setOnClickListener(couponClickListener);
            }
        }
    }

}
