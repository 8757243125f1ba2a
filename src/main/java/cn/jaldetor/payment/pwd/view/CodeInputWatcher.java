/*
 * Enables the bind button only while the code field holds text other than spaces, and checks again
 * after every edit.
 */
package cn.jaldetor.payment.pwd.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The code field's watcher of the bind-phone screen: binding needs a non-empty code.
 */
class CodeInputWatcher implements TextWatcher {
    final BindPayPhoneActivity activity;

    CodeInputWatcher(BindPayPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming keeps a code of only spaces from counting: for "  ", the length after trim is
        // 0, so the button stays disabled.
        activity.bindButton.setEnabled(s.toString().trim().length() > 0);
    }
}
