/*
 * Builds a row of plain Views, one per page, sized from pointWidth in dp, and colors them through
 * background drawables. The selected index is kept, so a row rebuilt by setCount still highlights
 * the same page.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.jaldetor.util.ScreenUtils;

/**
 * Row of points, one per page; the selected page's point uses the selected drawable.
 */
public class CirclePointIndicator extends LinearLayout {

    /**
     * Point size in dp, 8 by default; read only when setCount rebuilds the row, so set it before
     * setCount.
     */
    private int pointWidth = 8;
    private int normalRes;
    private int selectedRes;
    private int selection;

    public CirclePointIndicator(Context context) {
        this(context, null);
    }

    public CirclePointIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Point size in dp. */
    public void setDef_width(int width) {
        pointWidth = width;
    }

    public void setNormalIndicatorRes(int resId) {
        normalRes = resId;
    }

    public void setSelctedIndicatorrRes(int resId) {
        selectedRes = resId;
    }

    /**
     * With an unchanged count the row is kept as is, so a new point width takes effect only when
     * the count changes.
     */
    public void setCount(int count) {
        if (count == getChildCount()) {
            return;
        }
        removeAllViews();
        int size = ScreenUtils.dpToPx(pointWidth);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Half the size as margin on each side: an 8 dp point gets 4 dp on either side,
            // leaving 8 dp between neighbours.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            addView(point, lp);
        }
        // New points have no background yet; reapplying the stored selection colors them all.
        setSelection(selection);
    }

    /**
     * A position outside 0..count-1 leaves every point with the normal drawable.
     */
    public void setSelection(int position) {
        selection = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == position ? selectedRes : normalRes);
        }
    }
}
