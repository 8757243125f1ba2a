/*
 * Receives the server's merged cart after CartInteractor.uploadCarts and passes the parsed groups
 * to handleSyncResult with the nationwide value captured when the upload was sent. Error codes and
 * failures only go to ApiCallback, leaving local rows unchanged.
 */
package cn.jaldetor.shoppingcart.interactor;

import cn.jaldetor.manager.bean.ShopingCartBeans;
import cn.jaldetor.network.ApiCallback;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

import okhttp3.Request;

class SyncCartCallback extends ApiCallback {

    final CartInteractor interactor;
    final int nationwide;

    SyncCartCallback(CartInteractor interactor, int nationwide) {
        this.interactor = interactor;
        this.nationwide = nationwide;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onErrorCode(int state) {
        super.onErrorCode(state);
    }

    @Override
    public void onFailure(Request request, Exception e) {
        super.onFailure(request, e);
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        // Exceptions from parsing or storing are logged and not rethrown.
        try {
            List<ShopingCartBeans.SynShooingCartGroupRes> list = ShopingCartBeans.parseRes(data);
            interactor.handleSyncResult(nationwide, list);
        } catch (Exception e) {
            AppLogger.logException("ShoppingCartInteractor", e);
        }
    }
}
