/*
 * Tells a tap on an order-list row apart from a sideways drag inside it by watching each touch
 * event before normal dispatch. A down records the x position and the time; a move more than 40
 * pixels from that x pushes the time forward; on up, the listener gets a click only if more than
 * 50 ms have passed since that time. The event is always handed on to the normal dispatch, click
 * or not.
 */
package cn.jaldetor.order.myorder.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 订单列表item容器，区分item的点击和item内的横向拖动事件
 */
public class ItemClickLayout extends LinearLayout {
    private final String TAG = getClass().getSimpleName();
    private int downX;
    /**
     * Time of the last down, far move or up, read on the next up.
     */
    private long lastTouchTime;
    private OnLayoutClickListener clickListener;

    public ItemClickLayout(Context context) {
        this(context, null);
    }

    public ItemClickLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = SystemClock.elapsedRealtime();
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) ev.getX() - downX;
                if (Math.abs(dx) > 40) {
                    lastTouchTime = SystemClock.elapsedRealtime();
                }
                break;
            case MotionEvent.ACTION_UP:
                long upTime = SystemClock.elapsedRealtime();
                long touchTime = upTime - lastTouchTime;
                // For example, down at 1000 ms and up at 1120 ms gives 120 > 50, so a click fires;
                // a move 60 px away at 1200 ms then up at 1220 ms gives 20, so none does.
                if (touchTime > 50 && null != clickListener) {
                    clickListener.onLayoutClick(this);
                }
                lastTouchTime = upTime;
                break;
        }
        // 每次都要调用父类实现
        return super.dispatchTouchEvent(ev);
    }

    public void setOnLayoutClickListener(OnLayoutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnLayoutClickListener {
        void onLayoutClick(View view);
    }
}
