/*
 * Handles the coupon list response for one request, where loadMode is the page number the
 * presenter asked for. Page 0 counts as a fresh load: results replace the stored list, and
 * failures show the full error state. Any other page appends to the stored list, and failures only
 * mark the load-more footer as failed.
 */
package cn.jaldetor.mine.coupon.presenter;

import cn.jaldetor.mine.coupon.bean.MyCoupon;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.CollectionUtils;

import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;

import org.json.JSONObject;

class CouponListCallback extends JaldeTorRequestCallback {

    final CouponPresenter presenter;
    final int loadMode;

    CouponListCallback(CouponPresenter presenter, int loadMode) {
        this.presenter = presenter;
        this.loadMode = loadMode;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        if (loadMode == 0) {
            presenter.view.showErrorState();
        } else {
            presenter.view.onLoadMoreFailed();
        }
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        if (loadMode == 0) {
            presenter.view.showErrorState();
        } else {
            presenter.view.onLoadMoreFailed();
        }
    }

    @Override
    public void onSuccess(String responseBody) {
        super.onSuccess(responseBody);

        try {

            JSONObject json = NBSJSONObjectInstrumentation.init(responseBody);
            // getInt throws when code is missing, which falls into the catch below and is reported
            // like a network failure.
            int code = json.getInt("code");

            // optString does not throw when promotion_msg is absent, so a missing message never
            // fails the load.
            String promoMessage = json.optString("promotion_msg");

            if (code == 0) {

                // The whole body is parsed a second time by fastjson into MyCoupon, reading the
                // paging fields and the results array together.
                MyCoupon results = JSON.parseObject(responseBody, MyCoupon.class);
                if (results != null) {
                    if (loadMode == 0) {
                        presenter.state.replaceMyCoupon(results);
                        // The empty flag comes from this response's results, not the stored list;
                        // the second flag tells the view whether to show the promotion header.
                        presenter.view.onCouponsLoaded(CollectionUtils.isEmpty(results.results), presenter.isOrderCouponsOnly(), promoMessage);
                    } else {
                        presenter.state.appendMyCoupon(results);
                        presenter.view.onLoadCompleted();
                    }
                } else {
                    presenter.view.onLoadMoreFailed();
                }

            } else {

                // A non-zero code reports a load-more failure even on page 0, so the full error
                // state is not shown for it.
                presenter.view.onLoadMoreFailed();

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (loadMode == 0) {
                presenter.view.showErrorState();
            } else {
                presenter.view.onLoadMoreFailed();
            }
        }
    }
}
