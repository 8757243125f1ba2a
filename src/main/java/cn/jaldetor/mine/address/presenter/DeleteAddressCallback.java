/*
 * Reports the result of the delete request from AddressEditPresenter.deleteAddress to its view.
 * Each override runs the base handling first, then calls the view.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;

import okhttp3.Request;

class DeleteAddressCallback extends JaldeTorRequestCallback {

    final AddressEditPresenter presenter;

    DeleteAddressCallback(AddressEditPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * An HTTP error status and a transport failure both end in the same onDeleteFailed call.
     */
    @Override
    public void onErrorCode(int statusCode) {
        super.onErrorCode(statusCode);
        presenter.view.onDeleteFailed();
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.view.onDeleteFailed();
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        presenter.view.onDeleteSuccess();
    }
}
