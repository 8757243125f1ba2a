/*
 * Drives the ad screen's countdown. Each message carries a step number in arg1 and updates the
 * progress bar and skip label. It then schedules the next step on the activity's handler, until
 * step 99 opens MainActivity and closes the screen.
 */
package cn.jaldetor.main.view;

import android.os.Handler;
import android.os.Message;

import cn.jaldetor.support.AdProgressBar;

class CountdownHandler extends Handler {
    final AdShowActivity activity;
    final int interval;
    final AdProgressBar progressBar;
    final int delay;

    CountdownHandler(AdShowActivity activity, int interval, AdProgressBar progressBar, int delay) {
        super();
        this.activity = activity;
        this.interval = interval;
        this.progressBar = progressBar;
        this.delay = delay;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The label changes once every interval steps. For example, with interval 20, totalSeconds
        // 5 and arg1 40 it shows 5 - 40/20 = 3s.
        if (msg.arg1 % interval == 0) {
            int seconds = activity.totalSeconds - msg.arg1 / interval;
            activity.skipText.setText("跳过\n" + seconds + "s");
        }
        progressBar.setProgress(msg.arg1);
        // Steps repeat every delay ms, and arg1 is incremented in place before it is reused. A
        // value above 99 does nothing.
        if (msg.arg1 < 99) {
            activity.handler.sendMessageDelayed(activity.handler.obtainMessage(0, ++msg.arg1, 0), delay);
        } else if (msg.arg1 == 99) {
            MainActivity.start(activity);
            activity.finish();
        }
    }
}
