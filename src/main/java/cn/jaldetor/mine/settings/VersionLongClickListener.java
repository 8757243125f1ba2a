/*
 * Long-press handler for the version text that shows the build info as a toast.
 */
package cn.jaldetor.mine.settings;

import android.view.View;

import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.ScreenUtils;

class VersionLongClickListener implements View.OnLongClickListener {

    final SettingsActivity activity;

    VersionLongClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ScreenUtils.showToast(String.valueOf(AppUtils.getBuildInfo()));
        // Returning true consumes the long press, so no click fires afterward.
        return true;
    }
}
