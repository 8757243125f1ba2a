package cn.jaldetor.mine.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.login.event.UserInfoEvent;
import cn.jaldetor.login.presenter.BindingPresenter;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;

/**
 * Account and safety: the bound phone (a tap changes it, or binds one) and the WeChat binding, whose
 * authorisation code reaches this screen as a wx_login broadcast.
 */
public class AccountAndSafetyActivity extends BaseFragmentActivity implements BindingPresenter.BindingView {
    static final String ACTION_WX_LOGIN = "wx_login";

    BindingPresenter presenter;
    private WxLoginReceiver wxLoginReceiver;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountAndSafetyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_safety);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt(getString(R.string.account_and_safety));
        presenter = new BindingPresenter(this);
        showPhone();
        // a change or a binding of the phone reloads the user info, whose reply comes as this event
        EventBus.getDefault().register(this);
        findViewById(R.id.ll_account_wechat).setOnClickListener(this);

        wxLoginReceiver = new WxLoginReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION_WX_LOGIN);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(wxLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // only the app's own signature holds this permission, so other apps can't send the code
            registerReceiver(wxLoginReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /** A bound phone is changed (ChangePhoneNumActivity); an account without one binds one. */
    private void showPhone() {
        String phone = UserManager.getUserInfo().getPhone_number();
        TextView phoneText = (TextView) findViewById(R.id.tv_account_phone);
        if (TextUtils.isEmpty(phone)) {
            findViewById(R.id.ll_account_phone).setOnClickListener(new BindPhoneClickListener(this));
        } else {
            phoneText.setText(FormatUtils.maskPhone(phone));
            findViewById(R.id.ll_account_phone).setOnClickListener(this);
        }
    }

    @Subscribe
    public void onHandleEvent(UserInfoEvent event) {
        showPhone();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(wxLoginReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_account_phone:
                ChangePhoneNumActivity.start(this);
                break;
            case R.id.ll_account_wechat:
                // WeChat answers with a wx_login broadcast (WxLoginReceiver), which binds the code.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                if (!api.isWXAppInstalled()) {
                    ScreenUtils.showToast(getString(R.string.wechat_client_inavailable));
                    break;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = ACTION_WX_LOGIN;
                api.sendReq(req);
                break;
        }
    }

    void onWxLoginCancelled() {
        ScreenUtils.showToast("已取消微信授权");
    }

    @Override
    public void showError(String msg) {
        ScreenUtils.showToast(msg);
    }

    @Override
    public void onBindSuccess() {
        ScreenUtils.showToast("绑定成功");
    }
}
