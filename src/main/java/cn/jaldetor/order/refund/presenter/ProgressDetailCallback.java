/*
 * Handles the refund progress request sent by RefundProgressPresenter.loadProgressDetail. When the
 * parsed error info exists and its code is zero, the response's result field is converted to
 * RefundProgressDetail, stored on the presenter and then shown. A null detail, a parse exception,
 * an error code or a transport failure all end in showError.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.refund.bean.RefundProgressDetail;

import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;

class ProgressDetailCallback extends RequestCallback {
    final RefundProgressPresenter presenter;

    ProgressDetailCallback(RefundProgressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.showError();
    }

    @Override
    public void onFailure(Request respCall, Exception e) {
        super.onFailure(respCall, e);
        presenter.view.showError();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        ErrorInfo errInfo = parseResult(response);
        if (errInfo != null && errInfo.errorCode == 0) {
            try {
                String result = NBSJSONObjectInstrumentation.init(response).get("result").toString();
                RefundProgressDetail detail = JSON.parseObject(result, RefundProgressDetail.class);
                if (detail != null) {
                    // The detail is stored first because the presenter's getImages reads it from
                    // the store. That way the check images are available when the view shows the
                    // detail.
                    presenter.setProgressDetail(detail);
                    presenter.view.showProgressDetail(detail);
                } else {
                    presenter.view.showError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                presenter.view.showError();
            }
        } else {
            presenter.view.showError();
        }
    }
}
