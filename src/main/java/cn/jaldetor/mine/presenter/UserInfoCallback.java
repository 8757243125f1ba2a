/*
 * Handles the result of the userinfo request for MineInfoPresenter, using its package-visible
 * view, store and tag fields. When the error code is 0, the whole response body is parsed as
 * MineInfo, stored, and then shown. Other error codes show the server's message. HTTP error codes,
 * request failures, a null parse and a parse exception each show a fixed retry message.
 */
package cn.jaldetor.mine.presenter;

import cn.jaldetor.mine.bean.MineInfo;
import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

import java.util.Arrays;

class UserInfoCallback extends JaldeTorRequestCallback {
    final MineInfoPresenter presenter;

    UserInfoCallback(MineInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Refreshes the view after the base class has done its completion handling.
        presenter.view.refresh();
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        // 服务器出错，请重试
        presenter.view.showMessage("服务器出错，请重试");
    }

    @Override
    public void onFailure(Request request, Exception e) {
        super.onFailure(request, e);
        // 网络状态不好，请重试
        presenter.view.showMessage("网络状态不好，请重试");
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        ErrorInfo errorInfo = parseResult(data);
        if (errorInfo.errorCode == 0) {
            try {
                // Parses the same string that parseResult read the error code from, so MineInfo
                // fields are read from the top level of the body.
                MineInfo mineInfo = JSON.parseObject(data, MineInfo.class);
                // A null parse result counts as a server error, and the store keeps its earlier
                // value.
                if (mineInfo != null) {
                    presenter.store.setMineInfo(mineInfo);
                    presenter.view.showMineInfo(mineInfo);
                } else {
                    presenter.view.showMessage("服务器出错，请重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Logs the exception together with its stack trace under the presenter's class
                // name before telling the user.
                AppLogger.logWarning(presenter.tag, " exception " + e + " " + Arrays.toString(e.getStackTrace()));
                presenter.view.showMessage("服务器出错，请重试");
            }
        } else {
            presenter.view.showMessage(errorInfo.errorMessage);
        }
    }

}
