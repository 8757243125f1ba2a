/*
 * A FrameLayout that passes every touch event it receives to an optional listener before the
 * normal dispatch, so outside code can watch touches on the whole subtree. The listener can
 * observe events but cannot consume them.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    View.OnTouchListener touchListener;

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //向上传递事件
        if (touchListener != null ) {
            // The onTouch result is ignored, so the event always continues to
            // super.dispatchTouchEvent and on to the children.
            touchListener.onTouch(CustomFrameLayout.this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing null turns the forwarding off. Only one listener is held, and a new call replaces
     * the previous one.
     */
    public void setInterOntouchL(View.OnTouchListener touchL) {
        touchListener = touchL;
    }


}
