/*
 * Turns vertical drags on the list box into hide or show calls on NationWideFragment's title bar,
 * sharing titleHeight and lastTouchY with that fragment.
 */
package cn.jaldetor.nationwide.view;

import android.view.MotionEvent;
import android.view.View;

/** 滑动切换标题栏的显示和隐藏 */
class TitleBarTouchListener implements View.OnTouchListener {
    final NationWideFragment fragment;

    TitleBarTouchListener(NationWideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fills in the title height lazily once the bar has been laid out.
        if (fragment.titleHeight == 0) {
            fragment.titleHeight = fragment.titleBar.getHeight();
        }
        if (fragment.lastTouchY == -1) {
            fragment.lastTouchY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getRawY() - fragment.lastTouchY;
                // A move counts only beyond 30 px from the reference: upward hides and downward
                // shows. For example, moving from 400 to 360 gives -40 and hides, and the
                // reference then moves to 360.
                if (Math.abs(delta) > 30) {
                    fragment.lastTouchY = event.getRawY();
                    if (delta < 0) {
                        fragment.animateTitle(true);
                    } else if (delta > 0) {
                        fragment.animateTitle(false);
                    }
                }
                break;
            default:
                fragment.lastTouchY = -1;// 重置
        }
        return false;// 返回false，继续滚动
    }
}
