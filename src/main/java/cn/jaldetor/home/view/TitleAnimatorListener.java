package cn.jaldetor.home.view;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

/**
 * Moves the home title bar by its top margin on each frame of animateTitleBar.
 */
class TitleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final HomeFragment fragment;

    TitleAnimatorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fragment.titleBar.getLayoutParams();
        lp.topMargin = (Integer) animation.getAnimatedValue();
        fragment.titleBar.requestLayout();
    }
}
