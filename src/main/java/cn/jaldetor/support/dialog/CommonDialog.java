/*
 * Static factories that build, show and return a dialog in one call: show wraps ConfirmDialog with
 * an optional title and listeners, the password dialog wires input and forgot-link listeners into
 * a CenterNoticeDialog, and the uploading dialog shows a fixed layout with a chosen cancelability.
 */
package cn.jaldetor.support.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import cn.jaldetor.application.R;

/**
 * Ready-made dialogs: a two-button question, the pay password input and the "submitting" notice.
 */
public class CommonDialog {

    public interface PasswordInputListener {
        void onPasswordComplete(String password);

        void onForgotPassword();
    }

    /** Two buttons, the left one first; an empty title shows none. */
    public static ConfirmDialog show(Activity activity, String message, String title,
                                     String leftText, View.OnClickListener leftListener,
                                     String rightText, View.OnClickListener rightListener,
                                     DialogInterface.OnCancelListener cancelListener,
                                     DialogInterface.OnDismissListener dismissListener) {
        ConfirmDialog dialog = new ConfirmDialog(activity, message, leftText, rightText, leftListener, rightListener);
        // Writes the dialog's package-private titleText directly; a null title is treated like an
        // empty one.
        if (title != null && title.length() > 0) {
            dialog.titleText.setText(title);
            dialog.titleText.setVisibility(View.VISIBLE);
        }
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        // A finishing activity gets the dialog built but not shown; the caller still receives it.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** Six-digit pay password; the listener hears it once all six digits are in. */
    public static CenterNoticeDialog showPasswordDialog(Activity activity, PasswordInputListener listener) {
        CenterNoticeDialog dialog = new CenterNoticeDialog(activity);
        View content = View.inflate(activity, R.layout.dialog_pay_password, null);
        EditText input = (EditText) content.findViewById(R.id.et_pay_password);
        // Typed text goes to a PasswordWatcher given the listener; the forgot link's listener gets
        // both the dialog and the listener.
        input.addTextChangedListener(new PasswordWatcher(listener));
        content.findViewById(R.id.tv_pay_password_forgot).setOnClickListener(new ForgotPasswordClickListener(dialog, listener));
        // Content is set before show, so the dialog appears already filled.
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }

    public static CenterNoticeDialog showUploadingDialog(Activity activity, boolean cancelable) {
        CenterNoticeDialog dialog = new CenterNoticeDialog(activity);
        dialog.setContentView(View.inflate(activity, R.layout.dialog_uploading, null), false);
        // With cancelable false, the back key does not close the dialog.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
