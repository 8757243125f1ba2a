/*
 * Maps each outcome of a nearby search onto the listener: a parsed list goes to onSuccess, while a
 * null parse, an HTTP error code or a transport failure each end in onFailure, with no detail.
 */
package cn.jaldetor.manager;

import cn.jaldetor.mine.address.bean.TencentSearchData;
import cn.jaldetor.network.HttpClient;

import java.util.List;

import okhttp3.Request;

/** Hands a nearby search's places, or its failure, to the listener. */
class NearbySearchCallback extends HttpClient.RequestCallback {

    final AddressRequests.NearbySearchListener listener;

    NearbySearchCallback(AddressRequests.NearbySearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String body) {
        List<TencentSearchData> datas = AddressRequests.parseData(body, TencentSearchData.class);
        // Null covers both a non-zero status and a body that would not parse.
        if (datas == null) {
            listener.onFailure();
        } else {
            // The list may be empty when the reply's data is an empty array.
            listener.onSuccess(datas);
        }
    }

    @Override
    public void onErrorCode(int code) {
        listener.onFailure();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        listener.onFailure();
    }
}
