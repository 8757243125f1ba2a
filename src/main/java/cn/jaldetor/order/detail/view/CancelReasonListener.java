/*
 * Handles a pick from the cancel-reason menu dialog on the order detail screen. It logs an
 * analytics event carrying the order id and the chosen reason, then asks the activity's presenter
 * to cancel the order with that reason.
 */
package cn.jaldetor.order.detail.view;

import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.support.dialog.CenterMenuDialog;

class CancelReasonListener implements CenterMenuDialog.OnMenuClickListener {
    final OrderDetailActivity activity;
    final int orderId;

    CancelReasonListener(OrderDetailActivity activity, int orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    /**
     * Dismissing the dialog does nothing, so the order stays as it was.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onMenuClick(String reason) {
        ThirdAnalysisManager.onEvent(activity, "cancel_order", "order_detail", ThirdAnalysisManager
                .buildStringMap(new String[]{"order", orderId + "", "action", "choose_cancel_order",
                                "cancel_reason", reason}));

        activity.presenter.cancelOrder(reason);
    }
}
