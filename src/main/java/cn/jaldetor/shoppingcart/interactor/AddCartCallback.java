package cn.jaldetor.shoppingcart.interactor;

import cn.jaldetor.network.ApiCallback;

import okhttp3.ag;

/**
 * The reply is not used, since local storage was already updated before the request.
 */
class AddCartCallback extends ApiCallback {

    final CartInteractor interactor;

    AddCartCallback(CartInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStatusError(int state) {
        super.onStatusError(state);
    }

    @Override
    public void onNetworkError(ag request, Exception e) {
        super.onNetworkError(request, e);
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
    }
}
