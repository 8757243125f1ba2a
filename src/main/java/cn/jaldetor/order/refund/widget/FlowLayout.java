/*
 * A ViewGroup that places children left to right and wraps to a new row when the next child would
 * pass the width inside the padding. onMeasure sums row widths and heights to size itself.
 * onLayout groups the visible children into rows, records each row's width and height, then
 * positions each row by the gravity attribute. The layout-params overrides make every child carry
 * MarginLayoutParams, which both passes cast to.
 */
package cn.jaldetor.order.refund.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.jaldetor.application.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {


    /**
     * Filled by onLayout, one entry per row. The three lists are index-aligned and are rebuilt on
     * every layout pass.
     */
    protected List<List<View>> rows = new ArrayList<>();
    protected List<Integer> rowHeights = new ArrayList<>();
    protected List<Integer> rowWidths = new ArrayList<>();

    /**
     * Collects children for the row being built; onLayout also reuses it as the row being
     * positioned.
     */
    private List<View> currentRow = new ArrayList<>();
    // row alignment: -1 left, 0 center, 1 right
    private int gravity;

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads tag_gravity from the TagFlowLayout styleable, so this attribute is set on
        // TagFlowLayout elements in XML.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // The default -1 aligns rows to the left.
        this.gravity = a.getInt(R.styleable.TagFlowLayout_tag_gravity, -1);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = 0;
        int maxHeight = 0;
        int lineMaxWidth = 0;
        int lineMaxHeight = 0;

        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View childView = getChildAt(index);
            // A GONE child takes no space. If it is the last child, the open row still has to be
            // added to the totals here, because the end-of-loop flush below is skipped.
            if (childView.getVisibility() == View.GONE) {
                if (index == count - 1) {
                    maxWidth = Math.max(lineMaxWidth, maxWidth);
                    maxHeight += lineMaxHeight;
                }
                continue;
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = childView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // Wrap rule, with a width of 300 and no padding: child widths 120, 120 and 100 give a
            // running width of 120, then 240. Then 240 + 100 = 340 is over 300, so row one closes
            // at width 240 and its height is added, and 100 starts row two.
            if (lineMaxWidth + childWidth > selfWidth - getPaddingLeft() - getPaddingRight()) {
                //另起一行开始计算
                maxWidth = Math.max(maxWidth, lineMaxWidth);
                maxHeight += lineMaxHeight;
                lineMaxWidth = childWidth;
                lineMaxHeight = childHeight;
            } else {
                //计算lineMaxWidth和lineMaxHeight
                lineMaxWidth = lineMaxWidth + childWidth;
                lineMaxHeight = Math.max(lineMaxHeight, childHeight);
            }
            // After the last child, the open row is added to the width maximum and the height
            // total.
            if (index == count - 1) {
                maxWidth = Math.max(maxWidth, lineMaxWidth);
                maxHeight += lineMaxHeight;
            }
        }
        // An EXACTLY spec uses the given size. Otherwise the size is the content plus padding: for
        // the example above, width is 240 plus horizontal padding and height is the sum of both
        // row heights plus vertical padding.
        setMeasuredDimension(selfWidthMode == MeasureSpec.EXACTLY ? selfWidth :
                        getPaddingLeft() + maxWidth + getPaddingRight(),
                selfHeightMode == MeasureSpec.EXACTLY ? selfHeight : getPaddingTop()
                        + maxHeight + getPaddingBottom());

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // All row data is rebuilt from scratch on each pass, so children added or hidden since the
        // last layout are placed correctly.
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();
        currentRow.clear();

        int selfWidth = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Closes the current row when the child, with its margins, would overflow the space
            // inside the padding. The child then starts the next row.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > selfWidth - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(lineHeight);
                rows.add(currentRow);
                rowWidths.add(lineWidth);
                // 新起一行
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                currentRow = new ArrayList<>();
            }

            lineWidth = lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentRow.add(childView);
        }
        // The last open row is always added, so rows always has at least one entry, even when
        // there are no children.
        rowHeights.add(lineHeight);
        rowWidths.add(lineWidth);
        rows.add(currentRow);

        int left1 = getPaddingLeft();
        int top1 = getPaddingTop();
        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            currentRow = rows.get(i);
            lineHeight = rowHeights.get(i);
            lineWidth = rowWidths.get(i);

            switch (gravity) {
                case -1:
                    left1 = getPaddingLeft();
                    break;
                case 0:
                    // Centring: with width 300, row width 200 and left padding 10, the row starts
                    // at (300 - 200) / 2 + 10 = 60.
                    left1 = (selfWidth - lineWidth) / 2 + getPaddingLeft();
                    break;
                case 1:
                    // Right alignment places the row so that it ends at the right padding edge.
                    left1 = selfWidth - (lineWidth) - getPaddingRight();
                    break;
                default:
                    break;
            }


            int j = 0;
            for (j = 0; j < currentRow.size(); j++) {
                View childView = currentRow.get(j);
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // Each child sits inside its own margins. The cursor then moves past the child's
                // width plus both margins.
                int lc = left1 + lp.leftMargin;
                int tc = top1 + lp.topMargin;
                int rc = lc + childView.getMeasuredWidth();
                int bc = tc + childView.getMeasuredHeight();
                childView.layout(lc, tc, rc, bc);
                left1 += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // The next row starts below this row's tallest child, margins included.
            top1 += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning MarginLayoutParams here and in the two overrides below is what makes the
        // MarginLayoutParams casts in onMeasure and onLayout hold for every child.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
