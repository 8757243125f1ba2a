/*
 * Turns the outcome of the FAQ request into calls on the presenter's view. A server error code
 * maps to onLoadError and a transport failure maps to onRequestFailure. A success body is parsed
 * as a JSON array of FAQ items and passed to onFaqLoaded. An empty body or a parse exception is
 * logged and reported as onLoadError.
 */
package cn.jaldetor.mine.custom.presenter;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.mine.custom.bean.FAQGetDataResItem;
import cn.jaldetor.network.JaldeTorRequestCallback;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.Request;

class FaqCallback extends JaldeTorRequestCallback {

    final FaqPresenter presenter;

    FaqCallback(FaqPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int reqError) {
        presenter.view.onLoadError();
    }

    @Override
    public void onFailure(Request response, Exception exp) {
        presenter.view.onRequestFailure();
    }

    @Override
    public void onSuccess(String resBodyString) {
        if (FormatUtils.isEmptyText(resBodyString)){
            presenter.view.onLoadError();
            AppLogger.logWarning("FAQPresenter", "res data empty");
        } else {
            try{
                List<FAQGetDataResItem> params = JSON.parseArray(resBodyString, FAQGetDataResItem.class);
                // onFaqLoaded runs inside the try, so an exception thrown by the view while it
                // binds the data is also reported as a load error.
                presenter.view.onFaqLoaded(params);
            }catch (Exception e){
                presenter.view.onLoadError();
                AppLogger.logException("FAQPresenter", e);
            }
        }
    }

}
