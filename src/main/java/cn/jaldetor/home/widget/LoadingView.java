package cn.jaldetor.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.jaldetor.application.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws three dots in a row as a looping loading indicator. The animators are created and started
 * once, on the first layout. Each animator's values go to a LoadingFrameUpdater together with this
 * view and the dot's index. onDraw reads each dot's opacity from alphas and its size from scales.
 * After that, changes in visibility and window attach/detach start, end or cancel the same
 * animators through setAnimationStatus. Before the first layout that method does nothing, because
 * the list is still null.
 */
public class LoadingView extends View {

    private List<Animator> animators;
    private Paint paint;
    private int color;
    private boolean started;
    /**
     * Paint alpha for each dot, in the 0–255 range, one entry per dot, read in onDraw. The field
     * is package-visible rather than private.
     */
    int[] alphas = new int[]{255, 255, 255};
    private float[] scales = new float[]{1f, 1f, 1f};
    /**
     * In onDraw this is only a spacing multiplier. It is not the number of dots drawn, which is
     * fixed at three by the loops.
     */
    private int dotCount = 4;

    public LoadingView(Context context) {
        super(context);
        initAttrs(null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // Without dotColor the dots use red_ff.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
        color = a.getColor(R.styleable.LoadingView_dotColor, getContext().getResources().getColor(R.color.red_ff));
        a.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 96dp wide and 96/8*3 tall. Integer division truncates first: at density 2
        // the size is 192 px, and 192/8 = 24, times 3 = 72 px high.
        int size = dpToPx(96);
        int width = measureSize(size, widthMeasureSpec);
        int height = measureSize(size / 8 * 3, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureSize(int defaultSize, int measureSpec) {

        // UNSPECIFIED keeps the default size. AT_MOST caps it at the parent's limit, for example a
        // default of 192 with a limit of 150 gives 150.
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) { //确切的值或者match_parent
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) { //wrap_content
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The started flag limits animator creation to the first layout. Later layouts neither
        // recreate nor restart them here.
        if (!started) {
            started = true;
            startAnimators();
        }
    }

    private void startAnimators() {
        animators = new ArrayList<>();
        // The leftmost dot (index 0) waits longest, so the pulse runs from right to left, 120 ms
        // apart.
        int[] delays = new int[]{360, 240, 120};
        for (int i = 0; i < 3; i++) {
            // Runs 50 → 255 → 90 over 1000 ms and repeats forever. The values stay within the
            // alpha range.
            ValueAnimator scaleAnim = ValueAnimator.ofInt(50, 255, 90);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new LoadingFrameUpdater(this, i));
            scaleAnim.start();
            animators.add(scaleAnim);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Despite its name, radius is the smaller side. After 4 px are reserved it is split into
        // sevenths, and cellWidth is then used as the dot radius.
        int radius = Math.min(width, height);

        float cellRadius = 4;
        float cellWidth = (radius - cellRadius * 2) / 7;
        // The step between dots is dotCount*cellWidth + cellRadius, and startX is one step left of
        // the centre, so the middle dot sits at width/2. Example: 192×72 gives cellWidth ≈ 9.14, a
        // step ≈ 40.57, and dots at about 55.4, 96 and 136.6.
        float startX = width / 2 - (dotCount * cellWidth + cellRadius);
        float translateY = height / 2;

        for (int i = 0; i < 3; i++) {
            // save/restore keeps each dot's translate and scale from adding onto the next dot's.
            canvas.save();

            float translateX = dotCount * cellWidth * i + startX + i * cellRadius;
            canvas.translate(translateX, translateY);

            float scale = scales[i];
            canvas.scale(scale, scale);

            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, cellWidth, paint);

            canvas.restore();
        }
    }

    /**
     * 在Visible和非Visible状态下设置动画状态，非Visible的时候不走onDraw()
     */
    @Override
    public void setVisibility(int visibility) {
        // Only a real change does anything. VISIBLE starts the animators. GONE or INVISIBLE ends
        // them, which jumps them to their final values.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility != GONE && visibility != INVISIBLE) {
                setAnimationStatus(AnimStatus.START);
            } else {
                setAnimationStatus(AnimStatus.END);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            setAnimationStatus(AnimStatus.START);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel stops the animators where they are. A later attach while VISIBLE starts them
        // again through onAttachedToWindow.
        setAnimationStatus(AnimStatus.CANCEL);
    }

    /**
     * 设置动画的状态{@link AnimStatus}
     */
    public void setAnimationStatus(AnimStatus status) {
        // Null until the first onLayout. Each status acts only on animators whose running state
        // would change, so repeated calls are harmless.
        if (animators != null) {
            int count = animators.size();
            for (int i = 0; i < count; i++) {
                Animator animator = animators.get(i);
                boolean isRunning = animator.isRunning();
                switch (status) {
                    case START:
                        if (!isRunning) {
                            animator.start();
                        }
                        break;
                    case END:
                        if (isRunning) {
                            animator.end();
                        }
                        break;
                    case CANCEL:
                        if (isRunning) {
                            animator.cancel();
                        }
                        break;
                }
            }
        }
    }

    private int dpToPx(int dp) {
        // Density is kept fractional and the result rounded, e.g. at 2.75 96dp yields 264 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }

    /**
     * 控制动画的状态
     */
    public enum AnimStatus {
        START, END, CANCEL
    }

}
