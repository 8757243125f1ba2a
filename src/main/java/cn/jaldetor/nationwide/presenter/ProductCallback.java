/*
 * Applies the product response for one tab. Error codes, transport failures, an empty body and
 * unparsable JSON all show the error state; a parsed response refreshes the model, restarts the
 * banner timer and shows the products.
 */
package cn.jaldetor.nationwide.presenter;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.FormatUtils;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

class ProductCallback extends JaldeTorRequestCallback {
    final NationWideProductPresenter presenter;

    ProductCallback(NationWideProductPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int prog) {
        super.onErrorCode(prog);
        presenter.view.showError();
    }

    @Override
    public void onFailure(Request call, Exception error) {
        presenter.view.showError();
    }

    @Override
    public void onSuccess(String rawJson) {
        if (FormatUtils.isEmptyText(rawJson)) {
            presenter.view.showError();
        } else {
            JaldeTorProduct product;
            try {
                product = JSON.parseObject(rawJson, JaldeTorProduct.class);
            } catch (Exception e) {
                presenter.view.showError();
                return;
            }
            presenter.model.updateRefreshTime();
            // The timer is stopped before the activity list is replaced and restarted after, so it
            // runs again only if the new response holds valid activity products.
            presenter.stopBannerScroll();
            presenter.model.setActProducts(product.getProducts());
            presenter.startBannerScroll();
            // Stored before updateBanner, which reads banners through the presenter from this
            // product.
            presenter.model.setProduct(product);
            presenter.model.setProducts(product.getProducts());
            presenter.view.updateBanner();
            presenter.view.showProducts(presenter.model.getProducts());
            presenter.view.showContent();
            BuyLimitChecker.setMemberLevel(product.getMember_level());
        }
    }
}
