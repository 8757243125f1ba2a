/*
 * Reports the result of the address list request to AddressRepository, carrying along the caller's
 * lastUsedOnly flag and its type. A server error code or an HTTP status goes on as the result
 * code. A transport failure reports -1.
 */
package cn.jaldetor.mine.address.repository;

import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.JaldeTorRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

class AddressListCallback extends JaldeTorRequestCallback {

    final AddressRepository repository;
    final boolean lastUsedOnly;
    final int type;

    AddressListCallback(AddressRepository repository, boolean lastUsedOnly, int type) {
        this.repository = repository;
        this.lastUsedOnly = lastUsedOnly;
        this.type = type;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        ErrorInfo errorInfo = parseResult(result);
        if (errorInfo.errorCode != 0) {
            repository.onAddressesFailed(errorInfo.errorCode, type);
            return;
        }
        List<UserAddress> addresses = JSON.parseArray(JSONObject.parseObject(result).getString("results"), UserAddress.class);
        // A missing "results" field becomes an empty list, because onAddressesLoaded iterates the
        // list and calls isEmpty on it. With an empty list the change event has useLast false and
        // a null address.
        repository.onAddressesLoaded(addresses == null ? new ArrayList<UserAddress>() : addresses, lastUsedOnly, type);
    }

    @Override
    public void onErrorCode(int errorCode) {
        super.onErrorCode(errorCode);
        repository.onAddressesFailed(errorCode, type);
    }

    @Override
    public void onFailure(Request request, Exception e) {
        super.onFailure(request, e);
        repository.onAddressesFailed(-1, type);
    }
}
