/*
 * Checks the pay password before a recharge and reacts to its result and to returning activities.
 * onPrepare shows loading and starts the check with this object as the PwdVerifyView, so the
 * outcome comes back through onVerifyError or onCheckResult. onDestroy cancels the check's
 * requests and drops the view, and both result methods return early once it is null.
 */
package cn.jaldetor.payment.recharge.presenter;

import android.content.Intent;

import cn.jaldetor.payment.pwd.verify.PayPwdVerifier;
import cn.jaldetor.payment.pwd.view.PwdVerifyView;
import cn.jaldetor.payment.recharge.bean.RechargeCard;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.vip.bean.StoreInfo;
import cn.jaldetor.vip.common.CallbackHolder;

public class RechargePasswordPresenter implements PwdVerifyView, RechargeActivityCallback, CallbackHolder.Callback {
    private RechargeFlowView view;
    private PayPwdVerifier passwordModel;

    private CallbackHolder inviteHelper;

    public RechargePasswordPresenter(RechargeFlowView view) {
        passwordModel = new PayPwdVerifier();
        this.view = view;
        inviteHelper = new CallbackHolder(this);
    }

    public interface RechargeFlowView {
        void showLoading();

        void hideLoading();

        void startRecharge(RechargeCard rechargeCard);

        StoreInfo getSelectedStore();

        void onRechargeSuccess();

        void refreshBalance();
    }

    @Override
    public void onPrepare() {
        view.showLoading();
        passwordModel.verifyPayPwd(this);
    }

    @Override
    public void onVerifyError(String content) {
        if (view == null) {
            return;
        }
        view.hideLoading();
        ScreenUtils.showToast(content);
    }

    @Override
    public void onCheckResult(boolean success, String title, String content) {
        if (view == null) {
            return;
        }
        view.hideLoading();
        if (view == null) {
            return;
        }
        // A passed check starts the recharge only when a store is selected; a failed one refreshes
        // the balance instead.
        if (success) {
            if (view.getSelectedStore() != null) {
                view.startRecharge(view.getSelectedStore());
            }
        } else {
            view.refreshBalance();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes must both match; for 11 the returned extra recharge_state must
        // also be true to report success, and a null intent counts as false.
        if (11 == requestCode && 11 == resultCode) {
            if (resultCode == 11) {
                boolean success = data != null && data.getBooleanExtra("recharge_state", false);
                if (success) {
                    view.onRechargeSuccess();
                }
            }
        } else if (20 == requestCode && 20 == resultCode) {
            view.startRecharge(view.getSelectedStore());
        }
    }

    @Override
    public void onDestroy() {
        passwordModel.cancelRequests();
        view = null;
    }
}
