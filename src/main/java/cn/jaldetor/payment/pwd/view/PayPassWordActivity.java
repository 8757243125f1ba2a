/*
 * Screen where the user enters a new payment password twice and submits it through PayPwdBinder,
 * using the sp number and access token passed in by start. The two grid listeners keep the commit
 * button enabled only while the first grid is full and both entries match. They show a mismatch
 * hint once both grids are full but differ. A successful submit shows a success dialog that closes
 * itself after two seconds, and its dismissal returns result 21 with is_bind_succeed set to true.
 * A failure shows an error dialog and posts a BindingPhoneEvent, and backing out returns result 21
 * with no data.
 */
package cn.jaldetor.payment.pwd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.login.BindingPhoneNumActivity;
import cn.jaldetor.login.interactor.UserDetailInteractor;
import cn.jaldetor.login.presenter.BindingPresenter;
import cn.jaldetor.payment.pwd.bind.PayPwdBinder;
import cn.jaldetor.payment.pwd.widget.GridPassWordView;
import cn.jaldetor.support.dialog.ConfirmDialog;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

public class PayPassWordActivity extends BaseFragmentActivity implements BindingPresenter.BindingView, PayPwdView {
    private PayPwdBinder binder;
    private GridPassWordView newPwdView;
    private GridPassWordView confirmPwdView;
    private View commitButton;
    private View errorHint;
    /**
     * Created when the activity is constructed on the main thread, so the delayed dismiss runs on
     * the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * A null activity is ignored. Request code 21 is the one that
     * BindPayPhoneActivity.onActivityResult checks for.
     */
    public static void start(Activity activity, String spNo, String accessToken) {
        if (activity != null) {
            Intent intent = new Intent(activity, PayPassWordActivity.class);
            intent.putExtra("extra_sp_no", spNo);
            intent.putExtra("extra_access_token", accessToken);
            activity.startActivityForResult(intent, 21);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // initData runs before initViews here, which works because initData touches only the
        // binder and not the views.
        initData();
        initViews();
    }

    private void initData() {
        binder = new PayPwdBinder(this);

        Intent intent = getIntent();
        if (intent != null) {
            String spNo = intent.getStringExtra("extra_sp_no");
            String token = intent.getStringExtra("extra_access_token");
            // A missing extra leaves null in the binder for that value.
            binder.setSpNo(spNo);
            binder.setAccessToken(token);
        }
    }

    private void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt("");

        newPwdView = (GridPassWordView) findViewById(R.id.cv_input_password);
        confirmPwdView = (GridPassWordView) findViewById(R.id.cv_input_password_again);
        errorHint = findViewById(R.id.tv_password_error_hint);
        commitButton = findViewById(R.id.btn_password_commit);

        commitButton.setOnClickListener(this);
        newPwdView.setOnPasswordChangedListener(new NewPwdListener(this));
        confirmPwdView.setOnPasswordChangedListener(new ConfirmPwdListener(this));
    }

    final void hideKeyboard() {
        CollectionUtils.hideKeyboard(this);
    }

    final boolean refreshCommitButton() {
        // For example, while the confirm grid holds only the first digits of the new password the
        // strings differ, so the button stays disabled.
        if (newPwdView.isFull() && confirmPwdView.getPassWord().equals(newPwdView.getPassWord())) {
            // Returns the new enabled state; neither listener uses it.
            return ensureLoadingDialog(true);
        } else {
            return ensureLoadingDialog(false);
        }
    }

    final void updateErrorHint() {
        // The hint is visible only when both grids are full and their contents differ. A partly
        // filled grid hides it.
        if (newPwdView.isFull() && confirmPwdView.isFull()) {
            if (confirmPwdView.getPassWord().equals(newPwdView.getPassWord())) {
                errorHint.setVisibility(View.INVISIBLE);
            } else {
                errorHint.setVisibility(View.VISIBLE);
            }
        } else {
            errorHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        if (R.id.btn_password_commit == v.getId()) {
            // Only the first grid's password is sent. refreshCommitButton enables this button only
            // while the two entries match.
            binder.submitPassword(newPwdView.getPassWord());
            AnalyticsEvents.trackDepositPasswordClick(this);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Switches the commit button's enabled state and its background drawable together, so both
     * always agree.
     */
    private boolean ensureLoadingDialog(boolean enable) {
        commitButton.setEnabled(enable);
        commitButton.setBackgroundResource(enable ?
                R.drawable.shape_corners_4_red_ff :

                R.drawable.shape_corners_4_97
        );
        return enable;
    }

    @Override
    public void showLoading() {
        startLoading();
    }

    /**
     * onSuccess and onError are the PayPwdView callbacks from BindPwdCallback, and both close the
     * loading dialog first.
     */
    @Override
    public void onSuccess() {
        hideLoading();
        onBindSuccess();
    }

    @Override
    public void onError(String error) {
        hideLoading();
        showError(error);
    }

    private void startLoading() {
        showLoadingDialog(true);
    }

    private void hideLoading() {
        hideLoadingDialog(true);
    }

    @Override
    public void onBindSuccess() {
        AppLogger.logInfo(tag, "");
        // Skipped when the activity is already finishing, so no dialog is created for a closing
        // window.
        if (!isFinishing()) {
            hideWaitDialog();
            ConfirmDialog confirmDialog = new ConfirmDialog(context, R.drawable.ic_binding_success,
                    "");

            UserDetailInteractor.getInstance().queryUserDetail();

            // The listener is attached before show. Both the 2000 ms auto-dismiss and any other
            // dismissal therefore end the activity with result 21.
            confirmDialog.setOnDismissListener(new DismissListener(this));
            confirmDialog.show();
            handler.postDelayed(new DismissRunnable(this, confirmDialog), 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    protected void goBack() {
        // Backing out returns result 21 with no intent. BindPayPhoneActivity then finishes without
        // forwarding a success result.
        setResult(21);
        finish();
    }

    @Override
    public void showError(String error) {
        hideWaitDialog();
        // Every error posts this event with the value 3 before the dialog appears. That includes
        // empty-body and network failures reported by BindPwdCallback.
        EventBus.getDefault().post(new BindingPhoneNumActivity.BindingPhoneEvent(3));
        ConfirmDialog errorDialog = new ConfirmDialog(context, error, "", null);

        // The error dialog has no dismiss listener, so closing it leaves this screen open for
        // another attempt.
        errorDialog.setCanceledOnTouchOutside(true);
        errorDialog.show();
    }
}
