/*
 * Handles the response to the refund commit request. A zero error code posts a RefundReasonItem,
 * built from the stored order id, on the default EventBus and then reports onCommitSuccess. A
 * non-zero code, an HTTP error code, a transport failure or any exception while parsing or posting
 * reports onCommitFailed with a message for the user.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.refund.model.RefundReasonItem;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

class CommitCallback extends RequestCallback {
    final RefundFormPresenter presenter;

    CommitCallback(RefundFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int code) {
        presenter.view.onCommitFailed("操作失败");
    }

    @Override
    public void onFailure(Request respCall, Exception e) {
        presenter.view.onCommitFailed("网络错误");
    }

    @Override
    public void onSuccess(String response) {
        try {
            ErrorInfo info = parseResult(response);
            if (info.errorCode == 0) {
                EventBus.getDefault().post(new RefundReasonItem(presenter.store.getOrderId()));
                presenter.view.onCommitSuccess();
            } else {
                // When the code is non-zero, the server's own message is shown as it arrives.
                presenter.view.onCommitFailed(info.errorMessage);
            }
        } catch (Exception e) {
            presenter.view.onCommitFailed("操作失败");
        }
    }
}
