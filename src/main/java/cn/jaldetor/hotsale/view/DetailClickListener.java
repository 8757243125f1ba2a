/*
 * Routes clicks on the detail screen by view id: the back id finishes the activity, the share id
 * calls showShare, the play button and video box both toggle playback depending on whether the
 * video is playing, and the pre-buy id calls buyNow. Clicks on any other id run only the tracing
 * hooks.
 */
package cn.jaldetor.hotsale.view;

import android.view.View;

import cn.jaldetor.application.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DetailClickListener implements View.OnClickListener {
    final HotSaleDetailActivity activity;

    DetailClickListener(HotSaleDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.v_page_back:
                activity.finish();
                break;
            case R.id.v_page_share:
                activity.showShare();
                break;
            case R.id.play_btn:
            case R.id.fl_videoView_box:
                if (!activity.videoView.isPlaying()) {
                    activity.startVideo();
                } else {
                    activity.pauseVideo();
                }
                break;
            case R.id.tv_pre_buy:
                activity.buyNow();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
