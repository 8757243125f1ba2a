package cn.jaldetor.order.detail.presenter;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.network.RequestCallback;
import okhttp3.Request;

/**
 * The reply to 取消订单: on success the detail is loaded again to show the new status; the server's
 * message, or a failure text, is shown.
 */
class CancelOrderCallback extends RequestCallback {
    final OrderDetailPresenter presenter;
    private final String doneText;

    CancelOrderCallback(OrderDetailPresenter presenter) {
        this(presenter, "取消订单成功");
    }

    CancelOrderCallback(OrderDetailPresenter presenter, String doneText) {
        this.presenter = presenter;
        this.doneText = doneText;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        ErrorInfo info = JaldeTorRequestCallback.parseResult(result);
        if (info.errorCode == 0) {
            presenter.loadOrderDetail();
        }
        presenter.view.onResult(info.errorCode == 0 ? doneText : info.errorMessage);
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.onResult("操作失败");
    }

    @Override
    public void onFailure(Request request, Exception e) {
        super.onFailure(request, e);
        presenter.view.onResult("网络状态不好，请重试");
    }
}
