/*
 * Handles the invite history response for InvitedHistoryPresenter. A JSON body is converted into
 * an InvitedHistory, stored on the presenter and passed to its callback. Error codes and request
 * failures run the base handling and then report one failure message.
 */
package cn.jaldetor.vip.api;

import cn.jaldetor.network.JsonResponseHandler;
import cn.jaldetor.vip.bean.InvitedHistory;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class InvitedHistoryHandler extends JsonResponseHandler {

    final InvitedHistoryPresenter presenter;

    InvitedHistoryHandler(InvitedHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void handleJsonResponse(JSONObject jsonObject) {
        // Stored before the callback, so getHistory already returns this page inside
        // onHistoryLoaded; the conversion goes through the JSON text.
        presenter.history = JSONObject.parseObject(jsonObject.toString(),
                InvitedHistory.class);
        presenter.callback.onHistoryLoaded(presenter.history);
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.callback.onLoadFailed("请求失败,请稍后再试");
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.callback.onLoadFailed("请求失败,请稍后再试");
    }
}
