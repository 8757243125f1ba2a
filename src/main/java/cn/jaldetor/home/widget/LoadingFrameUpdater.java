/*
 * Animator listener that writes each animated integer into one slot, picked by its index, of a
 * loading view's alpha array and then asks that view to redraw.
 */
package cn.jaldetor.home.widget;

import android.animation.ValueAnimator;

class LoadingFrameUpdater implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView loadingView;
    final int index;

    LoadingFrameUpdater(LoadingView loadingView, int index) {
        this.loadingView = loadingView;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        loadingView.alphas[index] = (Integer) animation.getAnimatedValue();
        loadingView.postInvalidate();
    }
}
