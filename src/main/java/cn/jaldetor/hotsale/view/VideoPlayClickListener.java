/*
 * Continue action of the mobile-network confirm dialog in HotSaleDetailActivity: a click attaches
 * the video listeners through initVideoPlay, between tracing hooks.
 */
package cn.jaldetor.hotsale.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class VideoPlayClickListener implements View.OnClickListener {
	final HotSaleDetailActivity activity;
	VideoPlayClickListener(HotSaleDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.initVideoPlay();
		NBSEventTraceEngine.onClickEventExit();
	}
}
