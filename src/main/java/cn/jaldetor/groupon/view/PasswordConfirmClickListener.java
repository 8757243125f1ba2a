/*
 * Confirms a join code typed into the given text view. An empty entry shows a toast asking for a
 * correct code; any other text goes to the product presenter's joinByCode.
 */
package cn.jaldetor.groupon.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldetor.util.AppUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PasswordConfirmClickListener implements View.OnClickListener {
    final GrouponProductFragment fragment;
    final TextView input;

    PasswordConfirmClickListener(GrouponProductFragment fragment, TextView input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The text is read when tapped, not when the listener is built.
        String password = this.input.getText().toString();
        // isEmpty rejects only length zero, so a code of spaces still reaches the presenter.
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToast("请输入正确的参与码");
        } else {
            this.fragment.presenter.joinByCode(password);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
