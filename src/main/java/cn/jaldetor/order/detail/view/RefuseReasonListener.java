/*
 * Handles a pick from the refuse-reason menu dialog on the order detail screen. It logs an
 * analytics event with the order id and reason, then passes the reason to the presenter's
 * submitDeclinedReason.
 */
package cn.jaldetor.order.detail.view;

import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.support.dialog.CenterMenuDialog;

class RefuseReasonListener implements CenterMenuDialog.OnMenuClickListener {
    final OrderDetailActivity activity;
    /**
     * Only used here, turned into a string for the analytics map.
     */
    final int orderId;

    RefuseReasonListener(OrderDetailActivity activity, int orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onMenuClick(String reason) {
        // The analytics event is sent before submitDeclinedReason is called, so it is logged whatever the
        // request's outcome.
        ThirdAnalysisManager.onEvent(activity, "refuse_reason", "order_detail", ThirdAnalysisManager
                .buildStringMap(new String[]{"order", orderId + "", "action", "choose_refuse_reason",
                                "refuse_reason", reason}));

        activity.presenter.submitDeclinedReason(reason);
    }
}
