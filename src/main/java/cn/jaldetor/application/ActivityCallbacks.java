/*
 * Tracks the application's top activity through Android's activity lifecycle callbacks, and uses
 * the first onActivityCreated of the process to run the application's one-time start-up through
 * startMini; the other callbacks do nothing.
 */
package cn.jaldetor.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps JaldeTorApplication's top activity: the one last created or resumed.
 */
class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    final JaldeTorApplication application;

    ActivityCallbacks(JaldeTorApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The first activity of the process finishes the start-up.
        if (!application.initialized) {
            // Set before startMini runs, so even if startMini throws, no later activity runs it
            // again.
            application.initialized = true;
            application.startMini();
        }
        JaldeTorApplication.setTopActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming an activity that was already created, for example on back navigation, makes it
        // the top activity again.
        JaldeTorApplication.setTopActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
