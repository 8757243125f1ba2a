/*
 * Settings screen with rows for checking upgrades, clearing the cache, rating the app, account
 * safety and logging out. onCreate binds the rows, sets the version text and upgrade badge, and
 * shows logout and account safety only for a logged-in user. Every row routes to onClick, which
 * dispatches on the view id. The top image and the version text both show build info on a long
 * press.
 */
package cn.jaldetor.mine.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.FileUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.config.StoragePaths;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.manager.PushManager;
import cn.jaldetor.manager.StartupHelper;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.view.AccountAndSafetyActivity;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseFragmentActivity {
    private final String tag = "SettingsActivity";
    /**
     * Only one of these two badges is visible, chosen once in onCreate from hasNewVersion.
     */
    View newVersionView;
    View latestVersionView;

    /**
     * 启动设置界面
     *
     * @param activity 启动的上下文
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 初始化界面
     *
     * @param savedInstanceState 存储
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        //顶部标题栏
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterTxt("设置");
        titleBar.setCenterVisibility(View.VISIBLE);

        // A long press on the top image shows the build info.
        findViewById(R.id.iv_top).setOnLongClickListener(new BuildInfoLongClickListener(this));

        //设置版本号
        String verText = String.format("版本号v%s", AppUtils.getVersionName());
        TextView versionView = (TextView) findViewById(R.id.tv_version);
        versionView.setText(verText);
        versionView.setOnLongClickListener(new VersionLongClickListener(this));

        //检查更新
        LinearLayout checkUpgrade = (LinearLayout) findViewById(R.id.ll_check_upgrade);
        //是否发现新版本
        newVersionView = findViewById(R.id.v_new_flag);
        latestVersionView = findViewById(R.id.v_now_is_last_ver);
        // This decision is made only at creation; the upgrade row's click checks hasNewVersion
        // again when it is tapped.
        if (UserManager.hasNewVersion()) {
            //已新版本
            newVersionView.setVisibility(View.VISIBLE);
            latestVersionView.setVisibility(View.GONE);
        } else {
            //显示“已是最新版”
            newVersionView.setVisibility(View.GONE);
            latestVersionView.setVisibility(View.VISIBLE);
        }

        //清除缓存
        LinearLayout clearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        //给评分
        LinearLayout score = (LinearLayout) findViewById(R.id.ll_score);
        //退出
        TextView logOut = (TextView) findViewById(R.id.tv_logout);

        //绑定点击事件
        checkUpgrade.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        score.setOnClickListener(this);
        logOut.setOnClickListener(this);

        //未登录时退出等按钮隐藏
        if (UserManager.isLogin()) {
            logOut.setVisibility(View.VISIBLE);
        } else {
            logOut.setVisibility(View.GONE);
        }
        //账号与安全
        if (UserManager.isLogin()) {
            findViewById(R.id.accountAndSafety).setOnClickListener(this);
            findViewById(R.id.accountAndSafety).setVisibility(View.VISIBLE);
            findViewById(R.id.safetyLine).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制界面部分元件的响应事件
     *
     * @param v 事件源
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles its clicks first; then this screen's ids are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_check_upgrade: //检查更新
                if (UserManager.hasNewVersion()) {
                    StartupHelper.getInstance(this).checkUpgrade();
                } else {
                    ScreenUtils.showToast("已是最新版本");
                }
                break;
            case R.id.ll_clear_cache: //清除缓存
                //显示清除缓存大小
                String cacheSize = null;
                try {
                    File cacheDir = new File(StoragePaths.cacheDirPath);
                    cacheSize = FileUtils.getFormatSize(cacheDir);
                    FileUtils.deleteFiles(cacheDir.toString(), false);
                } catch (Exception e) {
                    AppLogger.logException(tag, e);
                    AppUtils.showToast("清除缓存失败");
                    // Leaves the switch early, so the success toast is skipped after a failure.
                    break;
                }
                AppUtils.showToast(cacheSize == null ? "清除缓存成功"
                        : String.format("清除了%s的缓存", cacheSize));
                break;
            case R.id.ll_score: //给评分
                //跳转到应用带你评分界面
                try {
                    // Builds a market URI that points at this app's own package name.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the market app start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    //若无法跳转到相应市场则提示
                    if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        startActivity(intent);
                    } else {
                        AppUtils.showToast("操作失败，请去相应的应用市场评分");
                    }
                } catch (Exception e) {
                    AppLogger.logException(tag, e);
                }
                break;
            case R.id.accountAndSafety://账户与安全
                AnalyticsEvents.trackViewProtection(context);
                AccountAndSafetyActivity.start(context);
                break;
            case R.id.tv_logout: //退出
                //将个人信息等所有数据清除
                UserManager.logout();
                // The try ensures that a push failure is logged without stopping the remaining
                // logout steps.
                try {
                    PushManager.setAlias(JaldeTorApplication.getInstance(), "", null);
                } catch (Exception e) {
                    AppLogger.logException(tag, e);
                }
                //清空购物车
                CartInteractor.getInstance().refreshPresenter();

                MainActivity.startWithRefresh(this, BottomTabEnum.INDEX.getIndex(), false);
                break;
        }
        // Every case leaves through a break, including the one in the clear-cache catch, so this
        // exit call is paired with the enter call on every path that does not throw.
        NBSEventTraceEngine.onClickEventExit();
    }
}
