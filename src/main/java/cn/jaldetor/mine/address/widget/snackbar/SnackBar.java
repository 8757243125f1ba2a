/*
 * Inflates layout_snack_bar with the given text, adds it to the parent on show and removes it
 * through dismiss or through a runnable posted on the view itself. Calling show again on a showing
 * bar keeps it attached and restarts its timer.
 */
package cn.jaldetor.mine.address.widget.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldetor.application.R;

/**
 * 页面内的提示条: added to the given parent and removed again after its duration.
 * Durations as in the support Snackbar: -1 short, 0 long, -2 until dismissed, else milliseconds.
 */
public class SnackBar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final View view;
    private final int duration;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private SnackBar(ViewGroup parent, String text, int duration) {
        this.parent = parent;
        this.duration = duration;
        // Inflated with attachToRoot false so that show decides when the view joins the parent.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_snack_bar, parent, false);
        ((TextView) view.findViewById(R.id.tv_snack_bar_txt)).setText(text);
    }

    public static SnackBar make(ViewGroup parent, String text, int duration) {
        return new SnackBar(parent, text, duration);
    }

    public View getView() {
        return view;
    }

    public void show() {
        if (view.getParent() == null) {
            parent.addView(view);
        }
        // Any earlier timer is cancelled first, so the duration counts from the latest show call.
        view.removeCallbacks(dismissRunnable);
        if (duration != LENGTH_INDEFINITE) {
            // LENGTH_SHORT waits 1500 ms, LENGTH_LONG 2750 ms, and any other value is used
            // directly as milliseconds.
            view.postDelayed(dismissRunnable, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public void dismiss() {
        view.removeCallbacks(dismissRunnable);
        parent.removeView(view);
    }
}
