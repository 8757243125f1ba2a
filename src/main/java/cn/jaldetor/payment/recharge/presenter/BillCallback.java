/*
 * Handles a bill page response, with append telling a first-page load from a next-page load.
 * Success merges the page into the shared billing account; an error code, network failure, empty
 * body, null parse or exception each shows a balance message and passes append to
 * setLoadMoreEnabled.
 */
package cn.jaldetor.payment.recharge.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.payment.recharge.bean.BillingAccount;
import cn.jaldetor.util.FormatUtils;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

class BillCallback extends JaldeTorRequestCallback {
    final RechargePresenter presenter;
    /**
     * False for loadFirstBillPage, true for loadNextBillPage.
     */
    final boolean append;

    BillCallback(RechargePresenter presenter, boolean append) {
        this.presenter = presenter;
        this.append = append;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.showBalance("服务器出错，请重试");
        presenter.view.setLoadMoreEnabled(append);
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.view.showBalance("网络状态不好，请重试");
        presenter.view.setLoadMoreEnabled(append);
    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        // An empty body is treated like a server error and is not parsed.
        if (FormatUtils.isEmptyText(json)) {
            presenter.view.showBalance("服务器出错，请重试");
            presenter.view.setLoadMoreEnabled(append);
            return;
        }
        try {
            final BillingAccount account = JSON.parseObject(json, BillingAccount.class);
            if (account == null) {
                presenter.view.showBalance("服务器出错，请重试");
                presenter.view.setLoadMoreEnabled(append);
                return;
            }
            presenter.data.updateBillingAccount(account);
            // Only a first-page load redraws the balance section; appended pages skip this redraw.
            if (!append) {
                presenter.view.refreshBalance();
            }
            // The refresh switch follows append too: off after a first page, on after a next page.
            presenter.view.setRefreshEnabled(append);
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showBalance("服务器出错，请重试");
            presenter.view.setLoadMoreEnabled(append);
        }
    }
}
