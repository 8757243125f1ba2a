/*
 * Runs process-wide start-up once in onCreate and keeps shared static state: the application
 * instance, a main-thread Handler and thread id, and the single most recently recorded top
 * activity. onCreate stores the instance and handler first, and initialises the user, address,
 * network, analytics, cart, push and anti-fraud helpers in a fixed order. Only then does it create
 * the activity list and register the lifecycle callbacks.
 */
package cn.jaldetor.application;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import cn.fraudmetrix.sdk.FMAgent;
import cn.jaldetor.login.interactor.SetupReportInteractor;
import cn.jaldetor.login.interactor.UserDetailInteractor;
import cn.jaldetor.manager.AddressRequests;
import cn.jaldetor.manager.AddressStore;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.manager.PushManager;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.modelsupport.DataHelper;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.NBSAppAgent;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.zxinsight.MWConfiguration;

import java.util.ArrayList;
import java.util.List;

public class JaldeTorApplication extends MultiDexApplication {
    private static JaldeTorApplication instance;

    public static long threadId;
    public static Handler mainHandler;

    public static JaldeTorApplication getInstance() {
        return instance;
    }

    private UserDetailInteractor loginHelper;

    /**
     * Holds at most one activity, because setTopActivity clears it before each add; the list
     * itself is created in onCreate.
     */
    private static List<Activity> activityStack;

    /**
     * A null argument leaves the current entry unchanged rather than clearing it.
     */
    public static void setTopActivity(Activity activity) {
        if (activity != null) {
            activityStack.clear();
            activityStack.add(activity);
        }
    }

    public static Activity getTopActivity() {
        return activityStack.size() > 0 ? activityStack.get(0) : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loginHelper = UserDetailInteractor.getInstance();
        // Created on the thread running onCreate, which for an Application is the main thread, so
        // work posted to mainHandler runs on the UI thread.
        mainHandler = new Handler();
        threadId = Process.myTid();
        instance = this;
        UserManager.init(this);
        AddressStore.init(this);
        HttpClient.init();

        //统计
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(JaldeTorApplication.this);
        AppLogger.setup();

        CartStore.init();
        AddressRequests.init(this);
        // Push set-up failures are caught and logged so the remaining initialisation below still
        // runs.
        try {
            PushManager.init(JaldeTorApplication.this);
        } catch (Exception e1) {
            AppLogger.logException("JaldeTorApplication", e1);
        }
        DataHelper.init();

        //初始化防欺诈
        FMAgent.init(this, true);
        activityStack = new ArrayList<Activity>();


        // Sends the set-up report only when a user is logged in; UserManager.init has already run
        // earlier in this method.
        if (UserManager.isLoggedIn()) {
            SetupReportInteractor.getInstance().reportSetupMark();
        }

        registerActivityLifecycleCallbacks(activityCallbacks);
        GlobalDataManager.getInstance().setEnabled(UserManager.isGlobalDataEnabled());

        com.zxinsight.f.a(this);
        MWConfiguration config = new MWConfiguration(this);
        config.a("YYB").a(true);
        com.zxinsight.c.a(config);

        initTalkingAdc();
    }
    private void initTalkingAdc() {
        // Note the argument order below: the ad id is passed before the channel id.
        String channelId = BuyLimitChecker.getConfigValue("TD_CHANNEL_ID");
        String adId = BuyLimitChecker.getConfigValue("TD_APP_AD_ID");
        // init sdk
        TalkingDataAppCpa.init(this, adId, channelId);
        TalkingDataAppCpa.setVerboseLogDisable();
    }

    /**
     * Initialised during construction, so it is already non-null when onCreate registers it.
     */
    Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityCallbacks(this);

    boolean initialized;

    final void startMini() {
        AppLogger.logInfo("JaldeTorApplication", "miniStart...");
    }
}
