/*
 * Handles the JSON reply to a subscribe request that was made from a product's subscribe TextView.
 * A success stores the reply content as the view's tag, records the SKU and marks the paired
 * entity as subscribed before telling the presenter's view. Any other code shows the reply's msg
 * as a toast.
 */
package cn.jaldetor.home.presenter;

import android.widget.TextView;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.tracking.SubscribeSKUManager;
import cn.jaldetor.network.JsonResponseHandler;
import cn.jaldetor.util.AppUtils;

import com.alibaba.fastjson.JSONObject;

class SubscribeCallback extends JsonResponseHandler {


    final TextView view;
    /**
     * Supplies the SKU that is recorded on success.
     */
    final JaldeTorProduct.ProductsEntity product;
    /**
     * Receives the subscribed flag and is the entity passed on to onSubscribed.
     */
    final JaldeTorProduct.ProductsEntity otherProduct;
    final   ProductPresenter presenter;

    SubscribeCallback(ProductPresenter productPresenter, TextView subscribeTxt, JaldeTorProduct.ProductsEntity entity,
            JaldeTorProduct.ProductsEntity productsEntity){
        presenter=productPresenter;
        view = subscribeTxt;
        product = entity;
        otherProduct = productsEntity;

    }

    @Override
    protected void handleJsonResponse(JSONObject jsonObject) {
        // Codes 0 and 208 are both treated as success. Any other code, or a missing code that
        // reads as 0, is not distinguished beyond this check.
        if (jsonObject.getIntValue("code") == 0 || jsonObject.getIntValue("code") == 208) {
            String success = jsonObject.getString("content");
            // The reply content is kept in the TextView's tag for the view to read after
            // onSubscribed.
            view.setTag(success);
            SubscribeSKUManager.getInstance().addSku(product.getSku());
            otherProduct.setSubscibe(true);
            presenter.view.onSubscribed(view, otherProduct);
        } else {
            AppUtils.showToast(jsonObject.getString("msg"));
        }
    }
}
