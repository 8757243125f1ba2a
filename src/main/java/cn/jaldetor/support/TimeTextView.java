/*
 * Keeps the remaining seconds in one field and drives them down with a single posted runnable that
 * calls onTick back on the view; setTime resets the count and starts the chain, and stop cancels
 * it.
 */
package cn.jaldetor.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down from the time set, once a second, showing HH:MM:SS. The listener hears each tick
 * and the end; a time set to zero only shows zero.
 */
public class TimeTextView extends TextView {

    public interface OnCountdownListener {
        void onTick(int h, int m, int s);

        void onFinish();
    }

    private OnCountdownListener listener;
    private int secondsLeft;
    /**
     * One runnable instance, so removeCallbacks in stop can cancel whichever tick is pending.
     */
    private final Runnable tick = new TickRunnable(this);

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeCallback(OnCountdownListener listener) {
        this.listener = listener;
    }

    public void setTime(int h, int m, int s) {
        // Cancels a pending tick first, so calling setTime again never runs two chains at once.
        stop();
        // Example: 1, 2, 5 gives 3725 seconds, shown as 01:02:05.
        secondsLeft = h * 3600 + m * 60 + s;
        show();
        if (secondsLeft > 0) {
            postDelayed(tick, 1000);
        }
    }

    public void stop() {
        removeCallbacks(tick);
    }

    private void show() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", secondsLeft / 3600, secondsLeft % 3600 / 60, secondsLeft % 60));
    }

    void onTick() {
        // The listener gets the values after the decrement, so the last tick reports 0, 0, 0 just
        // before onFinish; stop() ends the chain without onFinish.
        secondsLeft--;
        show();
        if (listener != null) {
            listener.onTick(secondsLeft / 3600, secondsLeft % 3600 / 60, secondsLeft % 60);
        }
        if (secondsLeft > 0) {
            postDelayed(tick, 1000);
        } else if (listener != null) {
            listener.onFinish();
        }
    }

    static class TickRunnable implements Runnable {
        final TimeTextView view;

        TickRunnable(TimeTextView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.onTick();
        }
    }
}
