/*
 * Vertical list of instruction blocks rebuilt from a list of instruction entities, where each
 * block has an image, a title and a description. Each call to setupProductInstruction throws away
 * the earlier children and inflates one item layout per entry. Every image gets a height set from
 * the screen width, and empty text fields are hidden. A null or empty list hides the whole layout.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.application.R;
import cn.jaldetor.home.bean.ProductDetail;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;

import java.util.List;

public class ProductInstructionLayout extends LinearLayout {

    public ProductInstructionLayout(Context context) {
        this(context, null);
    }

    public ProductInstructionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductInstructionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupProductInstruction(List<ProductDetail.InstructionEntity> productInstruction) {
        // Clearing first keeps repeated calls from stacking a new set of blocks on top of the old
        // ones.
        removeAllViews();
        if (CollectionUtils.isEmpty(productInstruction)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // A single params object is shared by all the images and fixes each one at two thirds of
        // the screen width, for example 1080 / 1.5 = 720 px high.
        final LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenWidth / 1.5));
        for (ProductDetail.InstructionEntity instructionEntity : productInstruction) {
            // The view is inflated against this layout so it gets the right layout params, but it
            // is not attached; addView at the end of the loop attaches it.
            View itemLayout = inflater.inflate(R.layout.include_product_instruction, this, false);
            ImageView productInsImg = (ImageView) itemLayout.findViewById(R.id.iv_product_instruction_img);
            TextView titleTv = (TextView) itemLayout.findViewById(R.id.tv_product_instruction_title);
            TextView contentTv = (TextView) itemLayout.findViewById(R.id.tv_product_instruction_content);
            productInsImg.setLayoutParams(layoutParams);
            ImageLoader.loadCroppedImage(JaldeTorApplication.getInstance(), instructionEntity.getImage(), productInsImg);
            // Each item is freshly inflated, so hiding an empty title here never carries over to
            // another entry.
            if (FormatUtils.isEmptyText(instructionEntity.getTitle())) {
                titleTv.setVisibility(GONE);
            } else {
                titleTv.setText(instructionEntity.getTitle());
            }
            if (FormatUtils.isEmptyText(instructionEntity.getDescription())) {
                contentTv.setVisibility(GONE);
            } else {
                contentTv.setText(instructionEntity.getDescription());
            }
            addView(itemLayout);
        }
    }
}
