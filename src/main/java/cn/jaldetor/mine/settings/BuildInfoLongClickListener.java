/*
 * Long-press handler that shows the app's build info as a toast.
 */
package cn.jaldetor.mine.settings;

import android.view.View;

import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.ScreenUtils;

class BuildInfoLongClickListener implements View.OnLongClickListener {

    final SettingsActivity activity;

    BuildInfoLongClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ScreenUtils.showToast(String.valueOf(AppUtils.getBuildInfo()));
        // Returning true consumes the long press, so no click fires afterward.
        return true;
    }
}
