/*
 * Handles the join-by-code response. A code of 0 passes the returned group id to the view and
 * records a success analytics event. Any other code shows the server's message as a toast and
 * records a failure. A null response does nothing.
 */
package cn.jaldetor.groupon.presenter;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.network.JsonResponseHandler;
import cn.jaldetor.util.AppUtils;

import com.alibaba.fastjson.JSONObject;

class JoinGroupCallback extends JsonResponseHandler {
    final GrouponProductPresenter presenter;

    JoinGroupCallback(GrouponProductPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void handleJsonResponse(JSONObject response) {
        if (response != null) {
            // fastjson's getIntValue returns 0 for a missing key, so a response without a code
            // counts as success.
            int statusCode = response.getIntValue("code");
            if (statusCode == 0) {
                String groupId = response.getString("group_internal_id");
                presenter.view.showMessage(groupId);
                AnalyticsEvents.trackJoinGroup(presenter.view.getContext(), "success");
            } else {
                AppUtils.showToast(response.getString("msg"));
                AnalyticsEvents.trackJoinGroup(presenter.view.getContext(), "fail");
            }
        }
    }
}
