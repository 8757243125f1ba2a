/*
 * Handles the reply to AddressEditPresenter.loadAddresses; when silent is set, the outcome is kept
 * out of the view.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;

import okhttp3.Request;

class LoadAddressesCallback extends JaldeTorRequestCallback {

    final AddressEditPresenter presenter;

    /**
     * Set from the presenter's refresh argument.
     */
    final boolean silent;

    LoadAddressesCallback(AddressEditPresenter presenter, boolean silent) {
        this.presenter = presenter;
        this.silent = silent;
    }

    @Override
    public void onErrorCode(int statusCode) {
        super.onErrorCode(statusCode);
        if (!silent) {
            // Only reached when silent is false, so the view always receives false here.
            presenter.view.onLoadFailed(silent);
        }
    }


    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        if (!silent) {
            presenter.view.onLoadFailed(silent);
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);

        // The response text is stored even in silent mode, before the view is told.
        presenter.state.setKeyword(result);
        if (!silent) {
            presenter.view.onLoadSuccess(silent);
        }
    }

}
