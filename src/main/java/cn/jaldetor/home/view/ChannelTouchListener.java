package cn.jaldetor.home.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动列表时隐藏或显示标题栏: a move of more than 30 px up hides the home title bar, down shows it.
 */
class ChannelTouchListener implements View.OnTouchListener {

    final HomeFragment fragment;

    ChannelTouchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The height is 0 before layout, so it is read again on touch.
        if (fragment.titleBarHeight == 0) {
            fragment.titleBarHeight = fragment.titleBar.getHeight();
        }
        // touchStartX keeps the raw Y where the last counted move started.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchStartX = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getRawY() - fragment.touchStartX;
                if (Math.abs(delta) > 30) {
                    fragment.touchStartX = event.getRawY();
                    fragment.animateTitleBar(delta < 0);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
