package cn.jaldetor.support.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the password on once six digits are typed and clears the input for another try; the
 * payer closes the dialog when the payment goes through.
 */
class PasswordWatcher implements TextWatcher {

    static final int PASSWORD_LENGTH = 6;
    final CommonDialog.PasswordInputListener listener;

    PasswordWatcher(CommonDialog.PasswordInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == PASSWORD_LENGTH) {
            String password = s.toString();
            s.clear();
            if (listener != null) {
                listener.onPasswordComplete(password);
            }
        }
    }
}
