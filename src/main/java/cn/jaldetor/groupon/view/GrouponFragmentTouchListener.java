/*
 * Tracks the vertical touch position on the groupon fragment by writing its shared fields.
 * titleBarHeight is cached on first use, and positionOffset holds a reference raw Y, with -1
 * meaning unset.
 */
package cn.jaldetor.groupon.view;

import android.view.MotionEvent;
import android.view.View;

class GrouponFragmentTouchListener implements View.OnTouchListener {
    final GrouponFragment fragment;

    GrouponFragmentTouchListener(GrouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A height of 0 counts as not yet cached, so the title bar is measured on touch until it
        // reports a non-zero height.
        if (fragment.titleBarHeight == 0) {
            fragment.titleBarHeight = fragment.titleBar.getHeight();
        }
        if (fragment.positionOffset == -1.0F) {
            fragment.positionOffset = event.getRawY();
        }
        // Any action other than down or move, such as up or cancel, resets the reference to -1.
        switch (event.getAction()) {
            default:
                fragment.positionOffset = -1.0F;
                break;
            case MotionEvent.ACTION_DOWN:
                fragment.positionOffset = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The reference only moves after more than 30 px of travel: from 100, a move to
                // 125 keeps 100, while a move to 135 sets 135.
                float offset = Math.abs(event.getRawY() - fragment.positionOffset);
                if (offset > 30.0F) {
                    fragment.positionOffset = event.getRawY();
                }
                break;
        }
        // Returning false never consumes the touch, so the view still handles it.
        return false;
    }
}
