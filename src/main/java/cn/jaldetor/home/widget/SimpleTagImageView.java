/*
 * Draws the image as usual, then paints a filled rectangle and the tag text over its top left
 * corner. The setters change the text or a paint and call invalidate, so the tag shows with its
 * new look on the next draw.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.ScreenUtils;

/**
 * Image with a text tag drawn in its top left corner; no tag while the text is empty.
 */
public class SimpleTagImageView extends ImageView {

    private String tagText;
    /**
     * Paints and the bounds rect are made once and reused by each onDraw, so drawing allocates
     * nothing.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public SimpleTagImageView(Context context) {
        this(context, null);
    }

    public SimpleTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default tag look: white text 11 dp high on the tag_bg color; the setters below override
        // either color.
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(ScreenUtils.dpToPx(11));
        backgroundPaint.setColor(getResources().getColor(R.color.tag_bg));
    }

    public void setTagText(String text) {
        tagText = text;
        invalidate();
    }

    public void setTagTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTagBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the tag lands on top of it.
        super.onDraw(canvas);
        if (tagText == null || tagText.length() == 0) {
            return;
        }
        int padding = ScreenUtils.dpToPx(4);
        // Measures the text relative to its baseline; bounds.top is negative above it and
        // bounds.bottom is the part below it.
        textPaint.getTextBounds(tagText, 0, tagText.length(), bounds);
        // The background covers the text plus the padding on every side: text bounds 30×10 px with
        // 8 px padding give a 46×26 px rectangle.
        canvas.drawRect(0, 0, bounds.width() + padding * 2, bounds.height() + padding * 2, backgroundPaint);
        // Baseline = padding + height - bottom puts the text's top at the padding line: with top
        // -8, bottom 2, height 10 and padding 8, the baseline is 16 and the glyphs span y 8 to 18.
        canvas.drawText(tagText, padding, padding + bounds.height() - bounds.bottom, textPaint);
    }
}
