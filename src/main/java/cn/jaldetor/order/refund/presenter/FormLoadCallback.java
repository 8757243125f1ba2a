/*
 * Handles the refund form request sent by RefundFormPresenter.loadRefundTable. On a zero error
 * code, the response's result field is parsed as a FillOutRefundForm, stored on the presenter and
 * shown. Every other outcome ends in onRequestFailed: an error code, a transport failure, a
 * missing result field, a null form or a parse exception.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.refund.bean.FillOutRefundForm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class FormLoadCallback extends RequestCallback {
    final RefundFormPresenter presenter;

    FormLoadCallback(RefundFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.onRequestFailed();
    }

    @Override
    public void onFailure(Request respCall, Exception e) {
        super.onFailure(respCall, e);
        presenter.view.onRequestFailed();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        ErrorInfo errInfo = parseResult(response);
        if (errInfo.errorCode == 0) {
            try {
                JSONObject jo = JSONObject.parseObject(response);
                String result = jo.get("result").toString();
                FillOutRefundForm form = JSON.parseObject(result, FillOutRefundForm.class);
                if (form != null) {
                    // The form is stored before it is shown, so the presenter's attach lookups
                    // already reflect it when the view renders. setForm dereferences the form, and
                    // the null check above guards that.
                    presenter.setForm(form);
                    presenter.view.showRefundForm(form);
                } else {
                    presenter.view.onRequestFailed();
                }
            } catch (Exception e) {
                presenter.view.onRequestFailed();
            }
        } else {
            presenter.view.onRequestFailed();
        }
    }
}
