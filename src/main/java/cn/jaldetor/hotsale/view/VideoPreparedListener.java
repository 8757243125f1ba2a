/*
 * Once the player is prepared, starts the activity's video and then attaches an info listener that
 * can hide the cover image.
 */
package cn.jaldetor.hotsale.view;

import android.media.MediaPlayer;

import cn.jaldetor.util.log.AppLogger;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final HotSaleDetailActivity activity;

    VideoPreparedListener(HotSaleDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.logInfo("HotSaleDetailActivity", "initToPaly....onPrepared");
        activity.startVideo();
        mp.setOnInfoListener(new VideoInfoListener(this));
    }
}
