/*
 * Pauses the welcome screen's countdown timer while a finger is down and restarts it on release,
 * setting firstRun to match.
 */
package cn.jaldetor.main.view;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
    final WelcomeActivity activity;

    PagerTouchListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.firstRun = false;
                activity.countdownTimer.stop();
                break;
            case MotionEvent.ACTION_UP:
                activity.firstRun = true;
                activity.countdownTimer.start();
                break;
        }
        // Returning false leaves the touch unconsumed, so the view still handles it, for example
        // swipes.
        return false;
    }
}
