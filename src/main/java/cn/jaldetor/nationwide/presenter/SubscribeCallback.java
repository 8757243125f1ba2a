/*
 * Handles the arrival-remind subscription reply: codes 0 and 208 both count as subscribed, so the
 * SKU is recorded with SubscribeSKUManager, the entity is flagged and the view's button updated;
 * any other code shows the reply's message as a toast.
 */
package cn.jaldetor.nationwide.presenter;

import android.widget.TextView;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.tracking.SubscribeSKUManager;
import cn.jaldetor.network.JsonResponseHandler;
import cn.jaldetor.util.AppUtils;

import com.alibaba.fastjson.JSONObject;

class SubscribeCallback extends JsonResponseHandler {
    final NationWideProductPresenter presenter;
    final TextView view;
    final JaldeTorProduct.ProductsEntity product;
    final JaldeTorProduct.ProductsEntity subscribedProduct;

    SubscribeCallback(NationWideProductPresenter presenter, TextView view, JaldeTorProduct.ProductsEntity product, JaldeTorProduct.ProductsEntity subscribedProduct) {
        this.presenter = presenter;
        this.view = view;
        this.product = product;
        this.subscribedProduct = subscribedProduct;
    }

    @Override
    protected void handleJsonResponse(JSONObject json) {
        if (json.getIntValue("code") == 0
                || json.getIntValue("code") == 208) {
            String sn = json.getString("content");
            // The content string replaces the tag, so the view no longer holds the entity the
            // presenter read from it.
            view.setTag(sn);
            SubscribeSKUManager.getInstance().addSku(product.getSku());
            subscribedProduct.setSubscibe(true);
            presenter.view.updateProductButton(view, subscribedProduct);
        } else {
            AppUtils.showToast(json.getString("msg"));
        }
    }

}
