/*
 * Handles the invite code response: a code of 0 shows the balance detail with the returned msg and
 * bottom texts, any other code shows msg as an error, and parse or transport failures show a
 * generic network message.
 */
package cn.jaldetor.payment.recharge.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class InviteCodeCallback extends JaldeTorRequestCallback {
    final RechargePresenter presenter;

    InviteCodeCallback(RechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(s);
            if (s != null) {
                // getIntValue yields 0 when code is absent, so a reply without code takes the
                // success branch.
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    // msg fills both the first and the second argument.
                    presenter.view.showBalanceDetail(jsonObject.getString("msg"), jsonObject.getString("msg"), jsonObject.getString("bottom"));
                } else {
                    presenter.view.showError(jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showError("网络连接失败,请稍后再试");
        }
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.showError("网络连接失败,请稍后再试");
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.view.showError("网络连接失败,请稍后再试");
    }
}
