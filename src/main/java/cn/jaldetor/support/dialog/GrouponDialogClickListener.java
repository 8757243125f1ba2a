/*
 * Handles both GrouponDialog buttons. Each one closes the dialog, and the confirm button then also
 * runs the confirm listener.
 */
package cn.jaldetor.support.dialog;

import android.view.View;

class GrouponDialogClickListener implements View.OnClickListener {

    final GrouponDialog dialog;
    final boolean confirm;

    GrouponDialogClickListener(GrouponDialog dialog, boolean confirm) {
        this.dialog = dialog;
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // confirmListener is read at click time, so a listener set after construction still runs.
        if (confirm && dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
    }
}
