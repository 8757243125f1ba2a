/*
 * Closes a given LinearLayout by removing it from the given ViewGroup on click, between the click
 * trace enter and exit calls.
 */
package cn.jaldetor.groupon.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RemoveViewClickListener implements View.OnClickListener {

    final GrouponDetailActivity activity;
    final ViewGroup group;
    final LinearLayout layout;

    RemoveViewClickListener(GrouponDetailActivity activity, ViewGroup group,
                            LinearLayout layout) {
        this.activity = activity;
        this.group=group;
        this.layout=layout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Removing a view that is no longer a child of the group leaves the group unchanged, so
        // repeated clicks have no further effect.
        group.removeView(layout);
        NBSEventTraceEngine.onClickEventExit();
    }

}
