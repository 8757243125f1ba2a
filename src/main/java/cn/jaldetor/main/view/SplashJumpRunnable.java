/*
 * Moves from the splash to MainActivity, reaching the activity through the reference its handler
 * holds.
 */
package cn.jaldetor.main.view;

import android.app.Activity;
import android.content.Intent;

class SplashJumpRunnable implements Runnable {
    final SplashActivity activity;

    SplashJumpRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Activity ref = activity.handler.getActivity().get();
        // A cleared reference or a finishing activity makes the jump a no-op, so a late post
        // starts nothing.
        if (ref != null && !ref.isFinishing()) {
            Intent intent = new Intent(ref, MainActivity.class);
            activity.startActivity(intent);
            ref.finish();
        }
    }
}
