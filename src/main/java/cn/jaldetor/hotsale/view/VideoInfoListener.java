/*
 * Info listener created by the prepared listener and reaching the activity through it; when the
 * info code equals 3 it hides the cover image.
 */
package cn.jaldetor.hotsale.view;

import android.media.MediaPlayer;
import android.view.View;

import cn.jaldetor.util.log.AppLogger;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPreparedListener prepared;

    VideoInfoListener(VideoPreparedListener p) {
        this.prepared = p;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int arg2) {
        AppLogger.logInfo("HotSaleDetailActivity", "onInfo....what:" + what);
        if (what == 3) {
            prepared.activity.coverImage.setVisibility(View.GONE);
        }
        // Returning false reports the event as not handled.
        return false;
    }
}
