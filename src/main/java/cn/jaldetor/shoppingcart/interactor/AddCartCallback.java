/*
 * Handles the reply to an add or remove request sent by CartInteractor.operateCart. Each override
 * only defers to ApiCallback and onStart does nothing, so a reply never changes the local cart,
 * which was already saved.
 */
package cn.jaldetor.shoppingcart.interactor;

import cn.jaldetor.network.ApiCallback;

import okhttp3.Request;

class AddCartCallback extends ApiCallback {

    final CartInteractor interactor;

    AddCartCallback(CartInteractor interactor) {
        this.interactor = interactor;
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
    }
}
