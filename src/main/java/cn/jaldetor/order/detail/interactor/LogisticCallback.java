/*
 * Turns the trace response into a LogisticEvent on the default EventBus. Status errors, transport
 * failures and parse exceptions post a failure event, a blank body posts an empty list, and any
 * other body is parsed as a JSON array of Logistic entries.
 */
package cn.jaldetor.order.detail.interactor;

import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.detail.bean.Logistic;
import cn.jaldetor.order.detail.event.LogisticEvent;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONArray;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

class LogisticCallback extends RequestCallback {
    final OrderDetailInteractor interactor;

    LogisticCallback(OrderDetailInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onErrorCode(int statusCode) {
        EventBus.getDefault().post(new LogisticEvent(false));
    }

    @Override
    public void onFailure(Request call, Exception e) {
        EventBus.getDefault().post(new LogisticEvent(false));
    }

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        try {
            // A blank body is answered with an empty list rather than a failure, so it is not
            // reported as an error here.
            if (!FormatUtils.isEmptyText(response)) {
                List<Logistic> parsedLogistics = JSONArray.parseArray(response, Logistic.class);
                EventBus.getDefault().post(new LogisticEvent(parsedLogistics));

            } else {
                EventBus.getDefault().post(new LogisticEvent(new ArrayList<Logistic>()));
            }

        } catch (Exception e) {
            // Logged under the interactor's tag, then reported through the same failure event as a
            // network error.
            AppLogger.logException("OrderDetailInteractor", e);
            EventBus.getDefault().post(new LogisticEvent(false));
        }
    }
}
