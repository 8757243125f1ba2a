/*
 * Moves the fragment's title bar by writing each animated integer value into its top margin.
 */
package cn.jaldetor.nationwide.view;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class TopMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final NationWideFragment fragment;

    TopMarginAnimatorListener(NationWideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the title bar's params to be LinearLayout params; requestLayout is
        // needed because editing the params field alone triggers no new layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fragment.titleBar.getLayoutParams();
        lp.topMargin = (Integer) animation.getAnimatedValue();
        fragment.titleBar.requestLayout();
    }
}
