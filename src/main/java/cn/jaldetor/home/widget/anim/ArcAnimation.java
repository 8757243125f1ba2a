/*
 * Moves a view by translation alone along a flattened half-ellipse, from its start to a point
 * 2·radius away horizontally.
 */
package cn.jaldetor.home.widget.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ArcAnimation extends Animation {

    private final String TAG=getClass().getSimpleName();

    private float mRadius;

    private View view;

    private float mCenterX;

    private float mCenterY;

    /**
     * Vertical radius as a fraction of the horizontal radius.
     */
    private float mArcOffset = 0.7f;

    private float mArcAngle = 180;

    private float mFromX, mFromY;

    private boolean isClockwise = false;

    public ArcAnimation(View view, float radius) {

        this.view=view;

        this.mRadius = radius;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {

        super.initialize(width, height, parentWidth, parentHeight);

        // Left and width cancel out, leaving dx = r(1 − cos a) and dy = −0.7·r·sin a.
        mCenterX = view.getLeft() + width - mRadius;

        mCenterY = view.getTop() + height;

        mFromX = view.getLeft() + width;
        mFromY = mCenterY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {

        if (interpolatedTime == 0) {
            return;
        }

        // For t in (0,1] this is 180·t, and it is negated when not clockwise. At t = 0.5 the angle
        // is −90, giving dx = radius and dy = 0.7·radius; t = 1 ends the arc at 180.
        float angle = mArcAngle * interpolatedTime;
        angle = isClockwise ? angle : -angle;

        float arcX = (float) (mCenterX + mRadius * Math.cos(Math.toRadians(angle)));
        float arcY = (float) (mCenterY + mRadius * mArcOffset * Math.sin(Math.toRadians(angle)));

        // With a positive radius and a counter-clockwise sweep, dy stays positive, so the path
        // dips downward before it comes level at dx = 2r.
        float dx = mFromX - arcX;
        float dy = mFromY - arcY;

        transformation.getMatrix().setTranslate(dx, dy);
    }

}
