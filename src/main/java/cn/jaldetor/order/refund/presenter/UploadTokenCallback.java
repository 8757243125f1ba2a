/*
 * Handles the upload-token response started by RefundFormPresenter.uploadTokens. On a zero error
 * code it stores the bucket and parses the result array into ImageToken objects. Only when their
 * number equals the number of images requested does it store them, tell the view uploading has
 * started, and begin the sequential upload. Every other outcome ends in onRequestFailed.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.refund.bean.ImageToken;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import okhttp3.Request;

class UploadTokenCallback extends RequestCallback {
    final RefundFormPresenter presenter;
    /**
     * Number of images listed in the token request; also the first remain value passed to
     * uploadNextImage.
     */
    final int expectedCount;

    UploadTokenCallback(RefundFormPresenter presenter, int expectedCount) {
        this.presenter = presenter;
        this.expectedCount = expectedCount;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.onRequestFailed();
    }

    @Override
    public void onFailure(Request respCall, Exception e) {
        super.onFailure(respCall, e);
        presenter.view.onRequestFailed();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        ErrorInfo errInfo = parseResult(response);
        if (errInfo.errorCode == 0) {
            try {
                JSONObject jo = JSONObject.parseObject(response);
                String result = jo.getJSONArray("result").toString();
                String bucket = jo.getString("bucket");

                // The bucket is stored before the token list is checked, so it stays set even when
                // the count check below fails.
                presenter.store.setBucket(bucket);

                if (!FormatUtils.isEmptyText(result)) {
                    List<ImageToken> tokens = JSON.parseArray(result, ImageToken.class);
                    // The counts must match because uploadNextImage takes its total from the
                    // stored token list and indexes images with it.
                    if (!CollectionUtils.isEmpty(tokens) && tokens.size() == expectedCount) {
                        presenter.store.setTokens(tokens);
                        presenter.view.onUploadStarted();
                        presenter.uploadNextImage(expectedCount);
                    } else {
                        presenter.view.onRequestFailed();
                    }
                } else {
                    presenter.view.onRequestFailed();
                }
            } catch (Exception e) {
                presenter.view.onRequestFailed();
            }
        } else {
            presenter.view.onRequestFailed();
        }
    }
}
