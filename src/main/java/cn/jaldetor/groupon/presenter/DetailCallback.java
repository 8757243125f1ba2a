/*
 * Handles the detail response for GrouponDetailPresenter. The internalId and orderId captured at
 * request time decide the shape of the response. With neither id, the body is a plain product
 * detail that is converted to MyGrouponDetailBean; otherwise it is parsed as MyGrouponDetailBean
 * directly. The parsed ids and bean go into the presenter's state before the view shows the
 * detail. Empty bodies, error codes and failures hide the loading view and log a warning.
 */
package cn.jaldetor.groupon.presenter;

import android.text.TextUtils;

import cn.jaldetor.groupon.bean.GrouponDetailBean;
import cn.jaldetor.groupon.bean.MyGrouponDetailBean;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

class DetailCallback extends JaldeTorRequestCallback {
    final GrouponDetailPresenter presenter;
    final String internalId;
    final String orderId;

    DetailCallback(GrouponDetailPresenter presenter, String internalId, String orderId) {
        this.presenter = presenter;
        this.internalId = internalId;
        this.orderId = orderId;
    }

    /**
     * Unlike the other failure paths in this class, this one shows the error view instead of
     * hiding the loading view.
     */
    public void onError() {
        presenter.view.showError();
        AppLogger.logWarning(presenter.tag, "request product detail error");
    }

    @Override
    public void onErrorCode(int reason) {
        super.onErrorCode(reason);
        presenter.view.hideLoading();
        AppLogger.logWarning(presenter.tag, "request product detail error");
    }


    @Override
    public void onFailure(Request call, Exception ex) {
        presenter.view.hideLoading();
        AppLogger.logWarning(presenter.tag, "request product detail net error");
        AppLogger.logException(presenter.tag, ex);
    }

    @Override
    public void onSuccess(String content) {
        if (FormatUtils.isEmptyText(content)) {
            presenter.view.hideLoading();
            AppLogger.logWarning(presenter.tag, "request product detail failed data empty");
        } else {
            try {
                MyGrouponDetailBean detailBean;
                // Matches the endpoint choice in loadDetail: the sku endpoint is the one used when
                // both ids are empty.
                if (TextUtils.isEmpty(internalId) && TextUtils.isEmpty(orderId)) {
                    GrouponDetailBean origin = JSON.parseObject(content, GrouponDetailBean.class);
                    detailBean = GrouponDetailBean.convertTo(origin);
                } else {
                    detailBean = JSON.parseObject(content, MyGrouponDetailBean.class);
                }
                // Replaces the state's ids with the ones the server reports, so a later loadDetail
                // builds its URL from these.
                presenter.state.setProductSku(detailBean.getProduct_sku());
                presenter.state.setEventInternalId(detailBean.getEvent_internal_id());
                presenter.state.setInternalId(detailBean.getInternal_id());
                presenter.state.setDetailBean(detailBean);
                if (detailBean != null) {
                    presenter.view.showDetail(detailBean);
                } else {
                    presenter.view.hideLoading();
                    AppLogger.logWarning(presenter.tag, "request product detail failed, parse data is null");
                }
            } catch (Exception e) {
                // The catch covers JSON parse errors and any exception thrown during conversion or
                // the state updates.
                e.printStackTrace();
                presenter.view.hideLoading();
                AppLogger.logWarning(presenter.tag, "request product detail failed json parse error");
                AppLogger.logException(presenter.tag, e);
            }
        }
    }
}
