/*
 * Dialog key listener that consumes every key, so the back key cannot dismiss the loading dialog
 * it is attached to.
 */
package cn.jaldetor.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ActivityKeyBlocker implements DialogInterface.OnKeyListener {
    final BaseFragmentActivity activity;

    ActivityKeyBlocker(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
