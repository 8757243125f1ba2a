/*
 * Frame holding one image view scaled to the frame's height at the image's aspect ratio and
 * centered, so a wider image overflows both sides and sensor readings slide it sideways.
 * setImageSize stores the bitmap size and tries the layout; onMeasure retries until it succeeds
 * and sets layoutReady, and only then are sensor readings turned into shifts of the image's left
 * margin.
 */
package cn.jaldetor.hotsale.widget;

import android.content.Context;
import android.hardware.SensorEvent;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldetor.util.log.AppLogger;

public class GyroscopeImageView extends FrameLayout {
    ImageView imageView;

    public GyroscopeImageView(Context context) {
        super(context);
        initImageView();
    }

    public GyroscopeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageView();
    }

    public GyroscopeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Every constructor calls this, so imageView exists before any other method uses it.
     */
    private void initImageView() {
        AppLogger.logInfo("GyroscopeImageView", "addImageView");
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);

    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageSize(int w, int h) {
        AppLogger.logInfo("GyroscopeImageView", "setImageWH...w:" + w + ",h:" + h);
        imageWidth = w;
        imageHeight = h;
        layoutReady = updateLayoutParams();
    }

    // Scales the image to the view's height and centers it horizontally
    private boolean updateLayoutParams() {
        // Returns false and leaves the params untouched while the frame is unmeasured, the params
        // are missing or no image size is known. Example: a frame 1080 wide and 1000 high with a
        // 1200 by 800 image gives width 1500 and left margin -210.
        boolean readyState = false;
        int waterContainerHeight = getMeasuredHeight();
        FrameLayout.LayoutParams timerTextViewParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (timerTextViewParams != null && waterContainerHeight != 0 && imageHeight != 0 && imageWidth != 0) {

            int resW;

            resW = (int) (waterContainerHeight * 1.0f / imageHeight * imageWidth);

            timerTextViewParams.width = resW;
            timerTextViewParams.height = waterContainerHeight;
            int resLeftMargin = -(int) ((resW - getMeasuredWidth()) * 1.0f / 2);
            timerTextViewParams.setMargins(resLeftMargin, timerTextViewParams.topMargin, timerTextViewParams.rightMargin, timerTextViewParams.bottomMargin);
            AppLogger.logInfo("GyroscopeImageView", "setImageWH res...resW:" + resW + ",resH:" + waterContainerHeight + ",marginLeft:" + resLeftMargin);
            readyState = true;
        }
        return readyState;
    }

    /**
     * Set once updateLayoutParams succeeds; until then onMeasure retries it and sensor events are
     * ignored.
     */
    private boolean layoutReady = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!layoutReady) {
            layoutReady = updateLayoutParams();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void handleSensorEvent(SensorEvent event) {
        applySensorRotation(event);
    }

    private long lastTimestamp;
    private float[] rotation = new float[3];
    int offsetX = 0;

    private void applySensorRotation(SensorEvent event) {
        if (layoutReady) {
            if (lastTimestamp != 0) {
                final float dT = (event.timestamp - lastTimestamp) * NS2S;

                // Angle turned since the previous event
                rotation[0] = event.values[0] * dT;
                rotation[1] = event.values[1] * dT;
                rotation[2] = event.values[2] * dT;

                // Only the y value moves the image, at 900 pixels per unit. Example: 0.5 over 0.02
                // s gives 0.01, so 9 pixels. The cast truncates, so a shift under one pixel
                // becomes 0, and offsetX is reset after each use, so each event's shift stands
                // alone.
                offsetX = offsetX + (int) (rotation[1] * 900);
                if (Math.abs(offsetX) >= 1) {
                    applyOffset();
                    offsetX = 0;
                    requestLayout();
                }
            }
            // Updated only while layoutReady is true, so readings before layout leave it 0 and the
            // next reading is treated as the first.
            lastTimestamp = event.timestamp;
        }
    }

    // Shifts the image only while it still covers the whole view
    private void applyOffset() {
        int res = 0;
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        res = llp.leftMargin + offsetX;
        // The margin must stay negative and above minus the overflow, or an edge of the frame
        // would show. Example: a 1500-wide image in a 1080 frame accepts margins strictly between
        // -420 and 0; a shift past either bound is dropped, not clamped.
        if (res < 0 && res > -(imageView.getWidth() - getMeasuredWidth())) {
            llp.setMargins(res, llp.topMargin, llp.rightMargin, llp.bottomMargin);
        }
    }

    /**
     * Nanosecond to second
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    private int imageWidth = 0, imageHeight = 0;
}
