/*
 * Handles the response to a product-detail request for a ProductDetailPresenter, logging each
 * outcome under the presenter's tag. Error codes, network failures, empty bodies, a null parse
 * result and parse exceptions all call view.onLoadFailed. A non-null ProductDetail is stored in
 * the model and then shown with showProductDetail.
 */
package cn.jaldetor.home.presenter;

import cn.jaldetor.home.bean.ProductDetail;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

class ProductDetailCallback extends JaldeTorRequestCallback {


    final ProductDetailPresenter presenter;

    ProductDetailCallback(ProductDetailPresenter productDetailPresenter) {
        presenter = productDetailPresenter;
    }

    @Override
    public void onErrorCode(int code) {
        // The base class handles the code first, and then the view is told that loading failed.
        super.onErrorCode(code);
        presenter.view.onLoadFailed();
        AppLogger.logWarning(presenter.tag, "request product detail error");
    }

    @Override
    public void onFailure(Request call, Exception ex) {
        presenter.view.onLoadFailed();
        AppLogger.logWarning(presenter.tag, "request product detail net error");
        // The network exception is also passed to the logger, unlike the error-code path, which
        // logs only a warning.
        AppLogger.logException(presenter.tag, ex);
    }

    @Override
    public void onSuccess(String responseData) {
        if (FormatUtils.isEmptyText(responseData)) {
            presenter.view.onLoadFailed();
            AppLogger.logWarning(presenter.tag, "request product detail failed data empty");
        } else {
            try {
                final ProductDetail detail = JSON.parseObject(responseData, ProductDetail.class);


                // The parsed result is stored before the null check, so a null parse result also
                // replaces any detail the model already held.
                presenter.model.setProductDetail(detail);


                if (detail != null) {
                    // A successful load is logged at warning level, the same as the failure
                    // messages.
                    AppLogger.logWarning(presenter.tag, "request product detail succeed");
                    presenter.view.showProductDetail(detail);
                } else {
                    presenter.view.onLoadFailed();
                    AppLogger.logWarning(presenter.tag, "request product detail failed, parse data is null");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                presenter.view.onLoadFailed();
                AppLogger.logWarning(presenter.tag, "request product detail failed json parse error");
                AppLogger.logException(presenter.tag, exception);
            }
        }
    }

}
