package cn.jaldetor.hotsale.view;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the play progress text on message 1, which PlayProgressThread posts while the video
 * plays.
 */
class ProgressHandler extends Handler {
    final HotSaleDetailActivity activity;

    ProgressHandler(HotSaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.updateProgress();
        }
    }
}
