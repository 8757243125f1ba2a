/*
 * Recharge card on a fixed background, whose title, amount and description TextViews are created
 * in code by the constructor instead of being inflated. onMeasure derives the card height, side
 * inset and amount position from the available width. onLayout then places the three children by
 * hand from those values: title at top-left, amount partway down, description at bottom-left.
 * setPrice and setDescription change text and request a layout so the children are measured again.
 */
package cn.jaldetor.payment.recharge.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.application.R;

/**
 * 充值卡
 *
 */
public class RechargeCardView extends LinearLayout {
    private final String tag = getClass().getSimpleName();
    /**
     * 充值卡水平内边距比例
     */
    private final float paddingRatio = 0.05f;
    /**
     * 充值价格对于充值卡高度的比例
     */
    private final float priceTopRatio = 0.44f;
    /**
     * 充值卡高度和宽度比例
     */
    private final float cardHeightRatio = 0.56f;
    /**
     * 充值卡填充值, 卡高度, 价格top
     */
    private int padding, cardHeight, priceTop;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 面额
     */
    private TextView priceView;
    /**
     * 描述
     */
    private TextView descriptionView;

    public RechargeCardView(Context context) {
        this(context, null);
    }

    public RechargeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the three children are added once per instance.
     */
    public RechargeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildren();
    }

    private void initChildren() {
        /**
         * 设置背景,布局参数
         */
        setBackgroundResource(R.drawable.bg_recharge_card_big);
        // One WRAP_CONTENT params object is shared by all three children, so changing it for one
        // changes it for the others.
        final LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addTitle(layoutParams);
        addPrice(layoutParams);
        addDescription(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 按可用宽度计算充值卡高度, 水平内边距, 价格y
         * */
        int ratioWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        cardHeight = (int) (ratioWidth * cardHeightRatio);
        padding = (int) (ratioWidth * paddingRatio);
        priceTop = (int) (cardHeight * priceTopRatio);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ratioWidth, cardHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super first lays the children out as a LinearLayout; the calls below override those
        // positions, using coordinates relative to this view.
        super.onLayout(changed, l, t, r, b);
        /**
         * onlayout的时候一次性排好title, price, description位置
         */
        titleView.layout(padding, padding, padding + titleView.getMeasuredWidth(),
                padding + titleView.getMeasuredHeight());
        priceView.layout(padding, priceTop, padding + priceView.getMeasuredWidth(),
                priceTop + priceView.getMeasuredHeight());
        // The bottom edge sits padding above the card's bottom, so with cardHeight 560 and padding
        // 50 the description ends at 510 whatever its height.
        descriptionView.layout(padding, cardHeight - padding - descriptionView.getMeasuredHeight(),
                padding + descriptionView.getMeasuredWidth(), cardHeight - padding);
    }

    /**
     * The RMB string is followed by the amount from FormatUtils.formatYuanRounded. The first
     * character is drawn at 12dp and the rest at 26dp, so only a one-character RMB resource gets
     * the small span alone.
     */
    public void setPrice(int price) {
        String priceStr = getResources().getString(R.string.RMB) + FormatUtils.formatYuanRounded(price);
        SpannableString ss = new SpannableString(priceStr);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(26, true), 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceView.setText(ss);
        //充值后面发生变化, 重新布局view
        requestLayout();
    }

    /**
     * Fills the two placeholders of recharge_card_description with the order and repay amounts,
     * each formatted the same way as the price.
     */
    public void setDescription(int order, int repay) {
        String desc = getResources().getString(R.string.recharge_card_description);
        descriptionView.setText(String.format(desc, FormatUtils.formatYuanRounded(order), FormatUtils.formatYuanRounded(repay)));
        requestLayout();
    }

    private void addTitle(ViewGroup.LayoutParams layoutParams) {
        titleView = new TextView(getContext());
        titleView.setSingleLine(true);
        titleView.setText("储值金额");
        titleView.setTextColor(getResources().getColor(R.color.gray_26));
        titleView.setTextSize(16f);
        titleView.setLayoutParams(layoutParams);
        addView(titleView);
    }

    private void addPrice(ViewGroup.LayoutParams layoutParams) {
        priceView = new TextView(getContext());
        priceView.setSingleLine(true);
        priceView.setTextColor(getResources().getColor(R.color.gray_26));
        priceView.setLayoutParams(layoutParams);
        addView(priceView);
    }

    private void addDescription(ViewGroup.LayoutParams layoutParams) {
        descriptionView = new TextView(getContext());
        descriptionView.setSingleLine(true);
        descriptionView.setTextSize(12f);
        descriptionView.setTextColor(getResources().getColor(R.color.gray_26));
        descriptionView.setBackgroundResource(R.drawable.shape_gray_c6);
        // Pads the text inside its gray background by 18dp at the sides and 2dp at the top and
        // bottom.
        descriptionView.setPadding(
                ScreenUtils.dpToPx(18), ScreenUtils.dpToPx(2),
                ScreenUtils.dpToPx(18), ScreenUtils.dpToPx(2));
        descriptionView.setLayoutParams(layoutParams);
        addView(descriptionView);
    }
}
