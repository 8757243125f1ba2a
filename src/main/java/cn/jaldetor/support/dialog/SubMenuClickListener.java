/*
 * Handles taps on the entries of a SubMenusView: it closes the menu, then routes the tapped view's
 * text to the menu's listener, either as a close event or as the chosen item's text.
 */
package cn.jaldetor.support.dialog;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SubMenuClickListener implements View.OnClickListener {


    final SubMenusView menu;


    SubMenuClickListener(SubMenusView menusView) {
        this.menu =menusView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.dismiss();
        // Requires the clicked view to be a TextView; the cast throws otherwise.
        TextView textview = (TextView) v;
        String text = textview.getText().toString();
        // Text equal to this literal goes to onMenuClose; any other text is passed to onMenuItemClick.
        if ("取消".equals(text)) {
            // With no listener set, a tap only closes the menu.
            if (menu.subMenuListener != null) {
                menu.subMenuListener.onMenuClose();
            }
        } else {
            if (menu.subMenuListener != null) {
                menu.subMenuListener.onMenuItemClick(text);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
