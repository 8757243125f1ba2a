/*
 * Forwards a cancel of a CenterMenuDialog, such as a back press, to its menu listener when one is
 * set. The field is read at cancel time.
 */
package cn.jaldetor.support.dialog;

import android.content.DialogInterface;

class MenuCancelListener implements DialogInterface.OnCancelListener {

    final CenterMenuDialog dialog;

    MenuCancelListener(CenterMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        if (dialog.menuClickListener != null) {
            dialog.menuClickListener.onCancel();
        }
    }
}
