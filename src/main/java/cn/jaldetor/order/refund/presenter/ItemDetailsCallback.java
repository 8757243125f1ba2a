/*
 * Handles the item-details request sent by RefundProductListPresenter.refreshData. A non-empty
 * response with error code zero has its result object converted to RefundItemDetailsRes and passed
 * to the view. An empty body, a non-zero code (whose message is also toasted), an HTTP error code
 * or a parse exception all put the view into its loading state. A transport failure shows the
 * empty state instead.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.refund.bean.RefundItemDetailsRes;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class ItemDetailsCallback extends RequestCallback {
    final RefundProductListPresenter presenter;

    ItemDetailsCallback(RefundProductListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int code) {
        presenter.view.showLoading();
    }

    @Override
    public void onFailure(Request respCall, Exception e) {
        presenter.view.showEmpty();
    }

    @Override
    public void onSuccess(String response) {
        if (FormatUtils.isEmptyText(response)){
            presenter.view.showLoading();
            AppLogger.logWarning("RefundProductListPresenter","res data empty");
        }else{
            ErrorInfo errorInfo;
            try {
                errorInfo = parseResult(response);
                if (errorInfo.errorCode != 0) {
                    presenter.view.showLoading();
                    AppUtils.showToast(errorInfo.errorMessage);
                } else {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // When the result field is missing, getJSONObject returns null. toJSONString
                    // then throws, and the catch below handles it.
                    String dataJson = jsonObject.getJSONObject("result").toJSONString();
                    RefundItemDetailsRes res = JSON.parseObject(dataJson, RefundItemDetailsRes.class);
                    presenter.view.showItemDetails(res);
                }
            } catch (Exception e) {
                presenter.view.showLoading();
                AppLogger.logException("RefundProductListPresenter", e);
            }
        }
    }
}
