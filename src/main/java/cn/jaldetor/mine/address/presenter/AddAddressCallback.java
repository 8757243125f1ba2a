/*
 * Turns the reply to an add-address request into calls on the presenter's view. A failed request
 * or an HTTP error status gives a fixed retry message. A nonzero server error code passes the
 * server's message on. A zero code parses the "address" object, which carries the new id, and
 * hands it to onAddSuccess.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.JaldeTorRequestCallback;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

/**
 * Maps the add request's outcome to the view; the server answers the new address with its id.
 */
class AddAddressCallback extends JaldeTorRequestCallback {

    final AddressEditPresenter presenter;

    AddAddressCallback(AddressEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int statusCode) {
        super.onErrorCode(statusCode);
        presenter.view.onAddFailed("网络状况不好，请重试");
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.view.onAddFailed("网络状况不好，请重试");
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        ErrorInfo errorInfo = parseResult(result);
        if (errorInfo.errorCode != 0) {
            presenter.view.onAddFailed(errorInfo.errorMessage);
            return;
        }
        UserAddress address = JSONObject.parseObject(result).getObject("address", UserAddress.class);
        // A reply with code 0 but no "address" field gives null here, so it is reported as a parse
        // failure and not as a success.
        if (address == null) {
            presenter.view.onAddFailed("解析地址失败");
        } else {
            presenter.view.onAddSuccess(address);
        }
    }
}
