/*
 * When playback ends, rewinds the activity's video to the start and pauses it, so the next play
 * begins from the beginning.
 */
package cn.jaldetor.hotsale.view;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final HotSaleDetailActivity activity;

    VideoCompletionListener(HotSaleDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoView.seekTo(0);
        activity.pauseVideo();
    }
}
