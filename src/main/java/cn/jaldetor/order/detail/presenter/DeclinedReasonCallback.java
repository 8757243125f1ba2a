package cn.jaldetor.order.detail.presenter;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.network.RequestCallback;
import okhttp3.Request;

/**
 * The reply to 拒收: on success the detail is loaded again to show the new status; the server's
 * message, or a failure text, is shown.
 */
class DeclinedReasonCallback extends RequestCallback {
    final OrderDetailPresenter presenter;

    DeclinedReasonCallback(OrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        ErrorInfo info = JaldeTorRequestCallback.parseResult(result);
        if (info.errorCode == 0) {
            presenter.loadOrderDetail();
        }
        presenter.view.onResult(info.errorCode == 0 ? "拒收成功" : info.errorMessage);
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
