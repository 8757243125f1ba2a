/*
 * A vertical LinearLayout that inflates a specs title and a fixed set of product-info rows when it
 * is built, then fills those rows in bindInfo. Each of the six values is written into its text
 * view when FormatUtils.isEmptyText says it has content. Otherwise the whole row is hidden.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.application.R;

public class ProductDetailInfoLayout extends LinearLayout {
    public ProductDetailInfoLayout(Context context) {
        this(context, null);
    }

    public ProductDetailInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before inflation so the title and the info rows stack vertically.
        setOrientation(LinearLayout.VERTICAL);

        initViews();
    }

    private void initViews() {
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Both layouts attach directly to this view, so bindInfo can find their views by id.
        inflater.inflate(R.layout.include_product_specs_title, this, true);

        inflater.inflate(R.layout.include_product_detail_info, this, true);
    }

    /**
     * Rows are only ever hidden, never made visible again. A later call with a value for a row
     * hidden earlier sets its text, but the row stays hidden. Ingredients is the fourth argument
     * but is filled last.
     */
    public void bindInfo(String brand, String weight, String packaging, String productIngredients
            , String shelfLife, String storageMethod) {

        if (!FormatUtils.isEmptyText(brand)) {
            TextView brandTxt = (TextView) findViewById(R.id.tv_product_brand);
            brandTxt.setText(brand);
        } else {
            // Hides the row container rather than just the value text, so the whole row goes.
            findViewById(R.id.ll_product_info_brand).setVisibility(GONE);
        }

        if (!FormatUtils.isEmptyText(weight)) {
            TextView weightTxt = (TextView) findViewById(R.id.tv_product_weight);
            weightTxt.setText(weight);
        } else {
            findViewById(R.id.ll_product_info_weight).setVisibility(GONE);
        }

        if (!FormatUtils.isEmptyText(packaging)) {
            TextView packagingTxt = (TextView) findViewById(R.id.tv_product_packaging);
            packagingTxt.setText(packaging);
        } else {
            findViewById(R.id.ll_product_info_packaging).setVisibility(GONE);
        }

        if (!FormatUtils.isEmptyText(shelfLife)) {
            TextView productShelfLifeTxt = (TextView) findViewById(R.id.tv_product_shelf_life);
            productShelfLifeTxt.setText(shelfLife);
        } else {
            findViewById(R.id.ll_product_info_shelf_life).setVisibility(GONE);
        }

        if (!FormatUtils.isEmptyText(storageMethod)) {
            TextView productStorageMethodTxt = (TextView) findViewById(R.id.tv_product_storage_method);
            productStorageMethodTxt.setText(storageMethod);
        } else {
            findViewById(R.id.ll_product_info_storage_method).setVisibility(GONE);
        }

        if (!FormatUtils.isEmptyText(productIngredients)) {
            TextView productIngredientsTxt = (TextView) findViewById(R.id.tv_product_ingredients);
            productIngredientsTxt.setText(productIngredients);
        } else {
            findViewById(R.id.ll_product_info_ingredients).setVisibility(GONE);
        }
    }
}
