/*
 * Handles taps on the entries of a center menu dialog: it closes the dialog, then passes the
 * tapped view's text as the action string to the dialog's menu listener, if one is set.
 */
package cn.jaldetor.support.dialog;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CenterMenuClickListener implements View.OnClickListener {


    final CenterMenuDialog dialog;

    CenterMenuClickListener(CenterMenuDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        if (dialog.menuClickListener != null) {
            // The cast requires every view this listener is attached to to be a TextView; any
            // other view throws here.
            TextView textText = (TextView) v;
            String action = textText.getText().toString();
            dialog.menuClickListener.onMenuClick(action);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
