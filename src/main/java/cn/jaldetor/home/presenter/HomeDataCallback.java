/*
 * Handles the response to the home product-list request for a ProductPresenter. An empty body, a
 * parse exception, an error code or a network failure each end in view.showLoadFailed. A parsed
 * response first updates the model, with the countdown stopped while products are filtered, and
 * then updates the view.
 */
package cn.jaldetor.home.presenter;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.FormatUtils;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

class HomeDataCallback extends JaldeTorRequestCallback {


    final ProductPresenter presenter;

    HomeDataCallback(ProductPresenter productPresenter) {
        presenter =productPresenter;

    }

    @Override
    public void onErrorCode(int errorCode) {
        super.onErrorCode(errorCode);
        presenter.view.showLoadFailed();
    }

    @Override
    public void onFailure(Request call, Exception ex) {
        presenter.view.showLoadFailed();
    }

    @Override
    public void onSuccess(String data) {
        if (FormatUtils.isEmptyText(data)) {
            presenter.view.showLoadFailed();
        } else {
            JaldeTorProduct jaldeTorProduct;
            // Only a thrown exception is caught here, and it returns at once, so the model, the
            // countdown and the view all keep their previous state.
            try {
                jaldeTorProduct = JSON.parseObject(data, JaldeTorProduct.class);
            } catch (Exception ex) {
                presenter.view.showLoadFailed();
                return;
            }
            presenter.model.recordRefreshTime();

            // The countdown is stopped before filterValidProducts and restarted after it, so no
            // tick runs while the product list is being filtered.
            presenter.stopCountDown();
            presenter.model.filterValidProducts(jaldeTorProduct.getProducts());
            presenter.startCountDown();

            presenter.model.setProductResponse(jaldeTorProduct);


            // The response is stored before its product list, and setItems then reads the products
            // back from the model rather than from the parsed object.
            presenter.model.setProducts(jaldeTorProduct.getProducts());


            presenter.view.hideLoading();
            presenter.view.setItems(presenter.model.getProducts());
            presenter.view.notifyDataChanged();

            // The member level is passed to BuyLimitChecker only after the view has been
            // refreshed, and only on this success path.
            BuyLimitChecker.setMemberLevel(jaldeTorProduct.getMember_level());
        }
    }

}
