/*
 * Frame whose image is 1.2 times the frame's height, shifted up by a share of that extra height
 * that grows as the frame moves down the window, giving a parallax effect while scrolling.
 * onMeasure sizes the image and sets deltaH; onLayout then recomputes the top margin from the
 * frame's window position and the container height, requesting another layout when the margin
 * changes.
 */
package cn.jaldetor.hotsale.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

public class PositionImageView extends FrameLayout {
    ImageView imageView;
    int deltaH;

    public PositionImageView(Context context) {
        super(context);
        initImageView();
    }

    public PositionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageView();
    }

    public PositionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageView();
    }

    public void setOutBoxH(int h) {
        if (h > 0) {
            containerBoxH = h;
        }
    }

    /**
     * Defaults to the screen height; setOutBoxH replaces it only with a positive value.
     */
    int containerBoxH = ScreenUtils.getScreenHeight(getContext());

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initImageView() {
        AppLogger.logInfo("PositionImageView", "addImageView");
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
    }


    public ImageView getImageView() {
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLogger.logInfo("PositionImageView", "onMeasure....getMeasuredHeight():" + getMeasuredHeight() + "imageView.getHeight():" + imageView.getHeight());
        // Example: a measured height of 500 gives an image height of 600 and a deltaH of 100, the
        // most the image is moved up.
        deltaH = (int) (getMeasuredHeight() * (1.2f - 1));
        int baseH = (int) (getMeasuredHeight() * 1.2f);
        if (imageView.getHeight() != baseH) {
            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            llp.height = baseH;
            llp.width = getMeasuredWidth();
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        AppLogger.logInfo("PositionImageView", "onLayout....changed:" + changed + ",l:" + l + ",t:" + t + ",r:" + r + "," + b);

        updateImagePosition();

    }

    public void updateImagePosition() {
        int loc[] = new int[2];
        getLocationInWindow(loc);
        AppLogger.logInfo("PositionImageView", "updateImagePosition...locationWin...x:" + loc[0] + ",y:" + loc[1]);

        // Measures how far the frame has travelled from just above the window top to the container
        // bottom. Example: image 600, container 1920, frame at y 660 gives 1260/2520 = 0.5, so
        // marginTop -50 with deltaH 100; y -600 gives 0 and y 1920 gives 1.
        float percentH = Math.abs((loc[1] - (-imageView.getHeight()))
                / ((containerBoxH + imageView.getHeight()) * 1.0f));
        int marginTop = (int) -(deltaH * percentH);

        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        String msg = "updateImagePosition...deltaH:" + deltaH + ",\n percentH:" + percentH + ",\n marginTop:" + marginTop + ",\n llp.topMargin:" + llp.topMargin + ",\ncontainerBoxH:" + containerBoxH;
        // Layout is requested only when the margin changes, so the onLayout it triggers settles
        // once the computed margin matches.
        if (marginTop != llp.topMargin) {
            AppLogger.logInfo("PositionImageView", msg);
            if (marginTop != llp.topMargin) {
                llp.setMargins(llp.leftMargin, marginTop, llp.rightMargin, llp.bottomMargin);
                requestLayout();
            }
        }
    }

}
