/*
 * Turns the body of a place-suggestion request into TencentSuggestionAddress objects through
 * AddressRequests.parseData and hands them to the listener. A null parse result, an error code and
 * a transport failure all end in the same listener.onFailure, so the listener cannot tell them
 * apart.
 */
package cn.jaldetor.manager;

import cn.jaldetor.mine.address.bean.TencentSuggestionAddress;
import cn.jaldetor.network.HttpClient;

import java.util.List;

import okhttp3.Request;

/** Hands the places suggested for a keyword, with that keyword, or the failure to the listener. */
class SuggestionCallback extends HttpClient.RequestCallback {

    /**
     * Passed back with the results, so the listener learns which keyword they answer.
     */
    final String query;
    final AddressRequests.SuggestionListener listener;

    SuggestionCallback(String query, AddressRequests.SuggestionListener listener) {
        this.query = query;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String body) {
        List<TencentSuggestionAddress> addresses = AddressRequests.parseData(body, TencentSuggestionAddress.class);
        if (addresses == null) {
            listener.onFailure();
        } else {
            listener.onSuccess(query, addresses);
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
