package cn.jaldetor.support.dialog;

import android.view.View;

/**
 * A dialog button: closes the dialog when it dismisses on clicks, then runs the caller's
 * listener with the button.
 */
class ConfirmButtonClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final View.OnClickListener listener;

    ConfirmButtonClickListener(ConfirmDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (dialog.autoDismiss || listener == null) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
