/*
 * Handles server replies for the app's HTTP callbacks. The success, failure and error-code hooks
 * are left empty for subclasses to fill, while the binding-required and login-required hooks open
 * the matching screen over the current top activity. parseResult turns a JSON reply into an
 * ErrorInfo holding its code and message.
 */
package cn.jaldetor.network;

import android.app.Activity;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.login.BindingPhoneNumActivity;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

/**
 * 封装对返回结果的解析成错误信息(根据错误码类型)
 */

public class JaldeTorRequestCallback extends HttpClient.RequestCallback {
    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onErrorCode(int errorCode) {
    }

    @Override
    public void onBindingRequired() {
        // With no top activity no screen opens, but the error code and login state below are still
        // handled.
        Activity activity = JaldeTorApplication.getTopActivity();
        if (activity != null) {
            BindingPhoneNumActivity.start(activity);
        }
        onErrorCode(HttpClient.CODE_BINDING_REQUIRED);

        // Unlike onLoginRequired, this path also marks the user as logged out.
        UserManager.setLoginState(false);
    }

    @Override
    public void onLoginRequired() {
        Activity activity = JaldeTorApplication.getTopActivity();
        if (activity != null) {
            LoginActivity.start(activity, 1);
        }
    }


    public static ErrorInfo parseResult(String result) {
        ErrorInfo errorInfo = new ErrorInfo();
        try {
            JSONObject json = JSONObject.parseObject(result);
            if (json != null) {
                errorInfo.errorCode = json.getIntValue("code");
                errorInfo.errorMessage = json.getString("msg");
                if (errorInfo.errorCode != 0) {
                    // Example: {"code":5} with no msg gives errorCode 5 and the fallback text;
                    // code 0 keeps msg as sent, even null.
                    errorInfo.errorMessage = FormatUtils.isEmptyText(errorInfo.errorMessage)? "操作失败,请稍后再试" : errorInfo.errorMessage;
                }
            }
        } catch (Exception e) {
            AppLogger.logException("JaldeTorRequestCallBack", e);
            // Unparsable text gives -1, with the message left as constructed.
            errorInfo.errorCode = -1;
        }
        return errorInfo;
    }

}
