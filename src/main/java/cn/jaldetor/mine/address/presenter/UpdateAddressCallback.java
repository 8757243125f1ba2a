/*
 * Reports the outcome of AddressEditPresenter.updateAddress to its view, running the base handling
 * first in each override.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.network.JaldeTorRequestCallback;

import okhttp3.Request;

class UpdateAddressCallback extends JaldeTorRequestCallback {

    final AddressEditPresenter presenter;

    /**
     * The address that was sent. On success the view receives this object, not anything parsed
     * from the response.
     */
    final UserAddress address;

    UpdateAddressCallback(AddressEditPresenter presenter, UserAddress address) {
        this.presenter = presenter;
        this.address = address;
    }

    @Override
    public void onErrorCode(int statusCode) {
        super.onErrorCode(statusCode);
        presenter.view.onUpdateFailed();
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.view.onUpdateFailed();
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        presenter.view.onUpdateSuccess(address);
    }
}
