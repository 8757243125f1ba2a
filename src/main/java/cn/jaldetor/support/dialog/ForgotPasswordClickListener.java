/*
 * Click handler for a forgot-password control of a CenterNoticeDialog. It closes that dialog
 * first, then tells the password listener if one was given.
 */
package cn.jaldetor.support.dialog;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

    final CenterNoticeDialog dialog;
    final CommonDialog.PasswordInputListener listener;

    ForgotPasswordClickListener(CenterNoticeDialog dialog, CommonDialog.PasswordInputListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onForgotPassword();
        }
    }
}
