/*
 * Base activity that tints a translucent status bar, wraps layouts in a title bar whose left
 * button calls goBack, records itself as the application's top activity, and reports page start
 * and stop. It maps LoginActivity results onto LoginCallback and owns one lazily built loading
 * dialog. It also hides the soft keyboard on unhandled touches and applies the same transition
 * animations to every start and finish.
 */
package cn.jaldetor.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.application.R;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.home.view.TitleBar;
import cn.jaldetor.home.widget.TitleBarContainer;
import cn.jaldetor.manager.StatusBarManager;
import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class  BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, LoginCallback {
    //自定义的一下属性
    public String tag = this.getClass().getSimpleName();
    //基本的一些通用的控件
    protected TitleBarContainer titleBarLayout;
    protected TitleBar titleBar;
    protected StatusBarManager statusBar;
    /**
     * Subclasses can set this false before onStart to keep themselves out of JaldeTorApplication's
     * top-activity slot.
     */
    protected boolean updateTopActivity = true;
    protected boolean pending = false;

    protected ProgressDialog progressDialog;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set while the superclass
        // restores state.
        context = this;
        super.onCreate(savedInstanceState);
        // 设置状态栏控件
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatusBar(true);
        }
        statusBar = new StatusBarManager(this);
        statusBar.setStatusBarTintEnabled(true);
        statusBar.setStatusBarTintResource(R.color.status_bar);
        statusBar.setNavigationBarTintEnabled(true);
    }

    /**
     * 自定义setContentView，初始化titlebar
     */
    @Override
    public void setContentView(int layoutResID) {
        // The given layout is wrapped in a container with the title bar, and that container is
        // then set through setContentView(View), which ActionBarActivity overrides.
        titleBarLayout = new TitleBarContainer(this, layoutResID);
        titleBar = titleBarLayout.getTitleBar();
        titleBar.setLeftButtonOnClickListener(this);
        setContentView(titleBarLayout.getContainer());
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (updateTopActivity) {
            // Records this activity as the single top activity held by JaldeTorApplication.
            JaldeTorApplication.setTopActivity(this);
        }

        ThirdAnalysisManager.startPage(this, tag);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThirdAnalysisManager.endPage(this, tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 设置沉浸式状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit changes; other window flags are kept by OR-ing it in
            // or AND-ing with its complement.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try{
            ImageLoader.cancelImageRequests(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the two running-low levels react; background or UI-hidden trim levels fall through
        // with no action.
        switch (level) {
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL: {
                try {
                    ImageLoader.setPlaceholderResource(this, level);
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    /**
     * 实现View.OnClickListener的方法
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.ll_title_bar_left_button:
                goBack();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 默认的返回方法
     */
    protected void goBack() {
        finish();
    }

    protected void setTitleText(String title) {
        titleBar.setCenterTxt(title);
    }

    /**
     * 重写系统返回按钮
     */
    @Override
    public void onBackPressed() {
        // Routes the system back key through goBack, so overriding goBack changes both this and
        // the title bar's left button.
        goBack();
    }

    /**
     * LoginCallback 回调方法实现
     */
    @Override
    public void onLoginSuccess() {
        AppLogger.logInfo(tag, "after login");
    }

    @Override
    public void onLoginCancel() {
        AppLogger.logInfo(tag, "cancel login");
        // By default a cancelled login closes this screen; subclasses override onLoginCancel to
        // keep it open.
        finish();
    }

    /**
     * LoginActivity's result (marked by its extra) becomes onLoginSuccess or onLoginCancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without the login extra, including a null intent, reach only super.
        if (data != null && data.hasExtra(LoginActivity.EXTRA_LOGIN_RESULT)) {
            if (resultCode == RESULT_OK) {
                onLoginSuccess();
            } else {
                onLoginCancel();
            }
        }
    }

    /*----------------------------友好的loading对话框----------------------------*/
    protected void showLoadingDialog(boolean cancelable) {
        // cancelable matters only on the first call, because the dialog is built once: if
        // showWaitDialog runs first, a later showLoadingDialog(true) still gets a non-cancelable
        // dialog.
        ensureLoadingDialog(cancelable);
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the call is skipped.
        if (isFinishing()) {
            return;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showWaitDialog() {
        showLoadingDialog(false);
    }

    protected void hideLoadingDialog(boolean cancelable) {
        ensureLoadingDialog(cancelable);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideWaitDialog() {
        ensureLoadingDialog(false);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void ensureLoadingDialog(boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            // This listener consumes every key event, so even a cancelable dialog is not closed by
            // the back key, and outside touches are disabled above.
            progressDialog.setOnKeyListener(new ActivityKeyBlocker(this));
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(cancelable);
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches no view consumed; with a focused view, such a
        // touch hides the soft keyboard and returns that result without reaching super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each of the three start overrides applies the same enter and exit animation pair right
        // after starting, so every launch from these activities looks the same.
        overridePendingTransition(R.anim.anim_base_activity_enter, R.anim.anim_base_activity_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.anim_base_activity_enter, R.anim.anim_base_activity_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.anim_base_activity_enter, R.anim.anim_base_activity_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // anim_base_activity_exit plays on the screen being revealed and anim_base_activity_close
        // on this finishing one.
        overridePendingTransition(R.anim.anim_base_activity_exit, R.anim.anim_base_activity_close);
    }
}
