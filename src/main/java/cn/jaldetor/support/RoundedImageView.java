/*
 * Wraps ImageView drawing in an oval clip while the flag is on; setOval changes the flag at
 * runtime and redraws.
 */
package cn.jaldetor.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that can be drawn clipped to an oval (avatars, the add-to-cart flying image).
 */
public class RoundedImageView extends ImageView {

    private boolean oval;
    private final Path clipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views built with attributes, as from a layout, clip to an oval by default; the
        // one-argument constructor leaves it off.
        oval = true;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (oval) {
            clipPath.reset();
            clipPath.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // save and restore confine the clip to this drawing pass.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
