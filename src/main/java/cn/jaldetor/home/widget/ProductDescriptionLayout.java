/*
 * A LinearLayout that rebuilds its children from a list of strings. Each call first removes the
 * existing children, then adds one TextView per string with a round drawable on its left. When
 * CollectionUtils.isEmpty reports the list empty, the layout hides itself instead.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.application.R;

import java.util.List;

public class ProductDescriptionLayout extends LinearLayout {
    public ProductDescriptionLayout(Context context) {
        this(context, null);
    }

    public ProductDescriptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDescriptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupProductDescription(List<String> descriptionList) {
        // Clearing first means repeated calls replace the rows rather than adding to them.
        removeAllViews();

        if (!CollectionUtils.isEmpty(descriptionList)) {
            setVisibility(VISIBLE);
            int descriptionTextColor = ScreenUtils.getAppResources().getColor(R.color.black_4b4b4b);
            // One LayoutParams object is shared by every row. Orientation is not set here, so it
            // comes from XML or the LinearLayout default.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            // One drawable instance is shared by all rows. setCompoundDrawables does not size
            // drawables itself, so bounds are set to the drawable's minimum size before each use.
            Drawable circle = getResources().getDrawable(R.drawable.shape_circle_4b);
            for (String description : descriptionList) {
                TextView descriptionTextView = new TextView(getContext());
                descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                descriptionTextView.setTextColor(descriptionTextColor);
                descriptionTextView.setLayoutParams(layoutParams);
                descriptionTextView.setText(description);
                descriptionTextView.setPadding(0, ScreenUtils.dpToPx(6), 0, ScreenUtils.dpToPx(6));
                circle.setBounds(0, 0, circle.getMinimumWidth(), circle.getMinimumHeight());
                descriptionTextView.setCompoundDrawables(circle, null, null ,null);
                descriptionTextView.setCompoundDrawablePadding(ScreenUtils.dpToPx(6));

                addView(descriptionTextView);
            }
        } else {
            setVisibility(GONE);
        }
    }

}
