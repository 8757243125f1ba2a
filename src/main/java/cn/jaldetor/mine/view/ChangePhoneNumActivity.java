/*
 * Screen for changing the account's phone number. It shows the current number from the cached user
 * info and requests a check code through a LoginPresenter. It then sends the new number and the
 * code through the inherited binding presenter. The activity acts as the presenter's LoginView, so
 * progress, errors and the state of the code button come back through the callback methods at the
 * end of the class. The presenter created in onCreate must be released in onDestroy.
 */
package cn.jaldetor.mine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.login.AbstBindingNumActivity;
import cn.jaldetor.login.presenter.LoginPresenter;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.util.AppUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ChangePhoneNumActivity extends AbstBindingNumActivity implements LoginPresenter.LoginView {

    private TextView phoneNumberInput;
    private TextView checkCodeInput;
    private TextView getCodeButton;
    private TextView currentPhoneText;
    private View rootView;

    /**
     * Built in onCreate with this activity as its view and released in onDestroy. It only requests
     * check codes, while the binding request itself goes through the inherited bindingPresenter.
     */
    private LoginPresenter phoneBindPresenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context,ChangePhoneNumActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_phone_num);
        super.onCreate(savedInstanceState);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterTxt(getTitle().toString());
        titleBar.setCenterVisibility(View.VISIBLE);
        rootView = findViewById(R.id.phone_login_root);

        getCodeButton = (TextView) findViewById(R.id.getCheckCode);

        phoneBindPresenter = new LoginPresenter(this);

        findViewById(R.id.btn_login).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        phoneNumberInput = (TextView) findViewById(R.id.phoneNumber_et);
        checkCodeInput = (TextView) findViewById(R.id.checkCode_et);
        currentPhoneText = (TextView) findViewById(R.id.currentPhoneNum);
        // Adds both inputs to the base class's inputViews collection, so the base class also sees
        // these fields.
        inputViews.add(findViewById(R.id.phoneNumber_et));
        inputViews.add(findViewById(R.id.checkCode_et));
        showCurrentPhoneNum();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        phoneBindPresenter.release();
    }

    /**
     * If the cached user has no phone number, the label keeps whatever text the layout gives it.
     */
    private void showCurrentPhoneNum() {
        UserInfo userInfo = UserManager.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getPhone_number())) {
            String phone = userInfo.getPhone_number();
            currentPhoneText.setText(phone);
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles the click first, before the switch below picks out this screen's
        // own buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.getCheckCode: {
                phoneBindPresenter.start(this, true);
                break;
            }
            case R.id.btn_login: {
                String phoneNumberText = phoneNumberInput.getText().toString();
                String checkCode = checkCodeInput.getText().toString();
                // Within this class the dialog is hidden only by onLoginSuccess or showError, so
                // the binding result must lead to one of them or the dialog stays up.
                showProgressDialog();
                bindingPresenter.bindAccount("0",phoneNumberText,checkCode);
                break;
            }


        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }
    @Override
    public void onLoginSuccess() {
        hideProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        hideProgressDialog();
        AppUtils.showToast(errorMsg);
    }

    /**
     * Makes the code button clickable again with white text on the red rounded background.
     * disableGetCode below is the matching greyed-out, unclickable state.
     */
    @Override
    public void enableGetCode() {
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(getResources().getColor(R.color.white));
        getCodeButton.setBackgroundResource(R.drawable.shape_corners_4_red_ff);
    }

    @Override
    public void disableGetCode() {
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.gray_4b));
        getCodeButton.setBackgroundResource(R.drawable.shape_corners_5_4b_no_solid);
    }
}
