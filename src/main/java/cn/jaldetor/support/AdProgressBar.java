/*
 * Draws a full track ring and, over it, a progress arc whose sweep follows setProgress, both with
 * stroke paints of ScreenUtils.dpToPx(2) set up in the constructor.
 */
package cn.jaldetor.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.util.ScreenUtils;

/**
 * Ring round the ad's skip label; its arc grows with the countdown progress (0..99).
 */
public class AdProgressBar extends View {

    private static final int MAX = 99;
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AdProgressBar(Context context) {
        this(context, null);
    }

    public AdProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = ScreenUtils.dpToPx(2);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.progress_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(getResources().getColor(R.color.progress_bar));
    }

    public void setProgress(int progress) {
        // Clamped to 0..99, so out-of-range values draw an empty or full ring; invalidate
        // schedules the redraw.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the path, so the oval is inset by half the stroke width to keep
        // the whole ring inside the view's bounds.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 33 gives 360 * 33 / 99 =
        // 120 degrees, and 99 a full circle.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
