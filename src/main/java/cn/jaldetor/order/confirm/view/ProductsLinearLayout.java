/*
 * Builds the product rows of the confirmation page: one inflated item per cart entry, with image,
 * delivery tag, name, unit, price and quantity. If any entry is inactive, a notice row follows.
 * setData clears earlier rows first, so each call replaces the whole list. The notice's link uses
 * the listener from setFailNoticeOnClickListener, read when setData runs, so it must be set before
 * that call to apply.
 */
package cn.jaldetor.order.confirm.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.home.widget.PriceTextView;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

/**
 * 购买的商品列表
 */

public class ProductsLinearLayout extends LinearLayout {

    private int redPriceColor;
    private int grayPriceColor;
    private View.OnClickListener failNoticeClickListener;

    public ProductsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        redPriceColor = getResources().getColor(R.color.red_ff);
        grayPriceColor = getResources().getColor(R.color.gray_88);
    }

    /**
     * This listener is read only inside setData, so setting it later leaves a notice row that is
     * already shown unchanged.
     */
    public void setFailNoticeOnClickListener(View.OnClickListener onClickListener) {
        failNoticeClickListener = onClickListener;
    }

    /**
     * 显示商品信息
     * @param products 商品列表
     */
    public void setData(List<? extends ShoppingCart> products) {
        // products must be non-null. An empty list leaves the layout empty and adds no notice.
        removeAllViews();
        boolean hasDeadProduct = false;

        for(ShoppingCart cart : products) {
            View viewItem = inflate(getContext(), R.layout.item_order_confirm_product_detail, null);

            ImageView imageView = ((ImageView) viewItem.findViewById(R.id.iv_product_img));
            String purl = cart.getImage();

            // A null or empty image URL skips loading, and the image view keeps whatever it had
            // when inflated.
            if (!FormatUtils.isEmptyText(purl)) {
                ImageLoader.loadDefaultImage(getContext(), purl, imageView);
            }

            TextView nationwideMarkView = ((TextView) viewItem.findViewById(R.id.iv_product_tag));
            AppLogger.logInfo("ProductsLinearLayout","setData....nation_wide:"+cart.getNationwide());
            // Delivery codes 1, 2 and 3 map to the three tag texts. Any other value, such as 0,
            // hides the tag.
            if (cart.getNationwide() == 1) {
                nationwideMarkView.setText("全国送");
            } else if (cart.getNationwide() == 2) {
                nationwideMarkView.setText("2小时达");
            } else if (cart.getNationwide() == 3) {
                nationwideMarkView.setText("次日达");
            } else {
                nationwideMarkView.setVisibility(GONE);
            }

            ((TextView) viewItem.findViewById(R.id.tv_product_name)).setText(cart.getName());
            ((TextView) viewItem.findViewById(R.id.tv_product_unit)).setText(cart.getUnit());
            PriceTextView priceView = ((PriceTextView) viewItem.findViewById(R.id.ptv_price));
            priceView.setPriceWithRMB(cart.getPrice());
            ((TextView) viewItem.findViewById(R.id.tv_product_detail_count)).setText(String.format("X%s", cart.getQuantity()));

            View deadMark = viewItem.findViewById(R.id.v_fail_mark);

            // An inactive entry shows the fail mark and a gray price, and sets the flag that adds
            // the notice row.
            if (cart.isActiveItem()) {
                deadMark.setVisibility(View.GONE);
                priceView.setTextColor(redPriceColor);
            } else {
                deadMark.setVisibility(View.VISIBLE);
                priceView.setTextColor(grayPriceColor);
                hasDeadProduct = true;
            }

            addView(viewItem);
        }

        // The notice is appended once, after all product rows, however many entries are inactive.
        if (hasDeadProduct) {
            // 失效商品提示
            View viewItem = inflate(getContext(), R.layout.item_order_confirm_product_gone_notice, null);
            TextView viewBack = ((TextView) viewItem.findViewById(R.id.tv_go_back_main));
            // Underlines the link text that returns the user to the main page.
            viewBack.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            if (failNoticeClickListener != null) {
                viewBack.setOnClickListener(failNoticeClickListener);
            }

            addView(viewItem);
        }
    }
}
