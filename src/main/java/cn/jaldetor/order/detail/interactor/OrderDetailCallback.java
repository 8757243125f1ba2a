/*
 * Handles the detail response for one order id and posts an OrderDetailEvent on the default
 * EventBus. Every outcome goes through post, which stamps the requested id so only the matching
 * presenter reacts. Status errors, transport failures, non-zero error codes and any exception
 * while parsing all post a failure event; errorCode 0 turns the whole response body into an
 * OrderDetail.
 */
package cn.jaldetor.order.detail.interactor;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.detail.bean.OrderDetail;
import cn.jaldetor.order.detail.event.OrderDetailEvent;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.parser.OrderDetailParser;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

class OrderDetailCallback extends RequestCallback {
    final OrderDetailInteractor interactor;
    final int orderId;

    OrderDetailCallback(OrderDetailInteractor interactor, int orderId) {
        this.interactor = interactor;
        this.orderId = orderId;
    }

    /**
     * Setting orderId here rather than in each branch keeps failure events filterable by order as
     * well.
     */
    private void post(OrderDetailEvent event) {
        event.orderId = orderId;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onErrorCode(int statusCode) {
        post(new OrderDetailEvent(false));
    }

    @Override
    public void onFailure(Request call, Exception e) {
        post(new OrderDetailEvent(false));
    }

    @Override
    public void onResponse(String result) {
        super.onResponse(result);
        try {
            ErrorInfo errorInfo = parseResult(result);
            // Only errorCode 0 posts the parsed detail. Any other code shows the server message as
            // a toast and posts OrderDetailEvent(false).
            if (0 == errorInfo.errorCode) {
                // The full response text is parsed again as a JSON object and handed to the
                // parser, apart from the ErrorInfo read above.
                JSONObject data = JSONObject.parseObject(result);
                OrderDetail orderDetail = OrderDetailParser.parseOrderDetail(data);
                post(new OrderDetailEvent(orderDetail));
            } else {
                AppUtils.showToast(errorInfo.errorMessage);
                post(new OrderDetailEvent(false));
            }
        } catch (Exception e) {
            AppLogger.logException("OrderDetailInteractor", e);
            post(new OrderDetailEvent(false));
        }
    }
}
