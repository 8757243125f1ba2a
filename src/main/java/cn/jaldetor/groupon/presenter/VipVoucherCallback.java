/*
 * Handles the VIP voucher response for GrouponDetailPresenter. When is_show is 1, the popup title
 * and content from the response go to the view's showShareInfo. Any other value, or a null
 * response, shows nothing.
 */
package cn.jaldetor.groupon.presenter;

import cn.jaldetor.network.JsonResponseHandler;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class VipVoucherCallback extends JsonResponseHandler {
    final GrouponDetailPresenter presenter;

    VipVoucherCallback(GrouponDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void handleJsonResponse(JSONObject response) {
        if (response != null) {
            int isShow = response.getIntValue("is_show");
            if (isShow == 1) {
                String title = response.getString("pop_title");
                String content = response.getString("pop_content");
                presenter.view.showShareInfo(title, content);
            }
        }
    }

    /**
     * Error code and failure handling are left entirely to JsonResponseHandler.
     */
    @Override
    public void onErrorCode(int reason) {
        super.onErrorCode(reason);
    }

    @Override
    public void onFailure(Request call, Exception ex) {
        super.onFailure(call, ex);
    }
}
