/*
 * Reacts to the detail screen's countdown. Per-tick updates are ignored; when it finishes, the
 * detail is loaded again through the presenter and a toast is shown.
 */
package cn.jaldetor.groupon.view;

import cn.jaldetor.support.TimeTextView;
import cn.jaldetor.util.AppUtils;

class GrouponCountdownListener implements TimeTextView.OnCountdownListener {
    final GrouponDetailActivity activity;

    GrouponCountdownListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int h, int m, int s) {

    }

    @Override
    public void onFinish() {
        // The reload comes before the toast, so a fresh detail request is already under way when
        // the message appears.
        activity.presenter.loadDetail();
        AppUtils.showToast("团购结束");
    }
}
