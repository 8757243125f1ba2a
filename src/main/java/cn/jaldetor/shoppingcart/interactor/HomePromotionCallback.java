/*
 * Turns the reply to the home cart promotion request into a TextPairBean event. A reply with error
 * code 0 posts its content and content_nation strings. A nonzero code, a parse exception, an HTTP
 * error state or a transport failure each post an empty TextPairBean, so subscribers drop any
 * earlier hint.
 */
package cn.jaldetor.shoppingcart.interactor;

import cn.jaldetor.home.tracking.TextPairBean;
import cn.jaldetor.network.ApiCallback;
import cn.jaldetor.network.ErrorInfo;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

class HomePromotionCallback extends ApiCallback {

    final CartInteractor interactor;

    HomePromotionCallback(CartInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        try {
            //能解析 就是正确时候的解析
            ErrorInfo errorInfo = parseResult(data);
            // Code 0 means the same body holds the two text fields read below.
            if (errorInfo.errorCode == 0) {
                JSONObject object = JSONObject.parseObject(data);
                String content = object.getString("content");
                String contentNation = object.getString("content_nation");
                TextPairBean bean = new TextPairBean(content, contentNation);
                EventBus.getDefault().post(bean);
            }
            // 不能解析 就置空,清除原来的
            else {
                EventBus.getDefault().post(new TextPairBean());
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON, is handled like an error reply.
            EventBus.getDefault().post(new TextPairBean());
        }

    }

    @Override
    public void onFailure(Request request, Exception e) {
        super.onFailure(request, e);
        EventBus.getDefault().post(new TextPairBean());
    }

    @Override
    public void onErrorCode(int state) {
        super.onErrorCode(state);
        EventBus.getDefault().post(new TextPairBean());
    }
}
