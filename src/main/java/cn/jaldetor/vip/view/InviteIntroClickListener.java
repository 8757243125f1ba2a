/*
 * Click handler built per invitation: the title and invitation data are captured when it is
 * constructed, so a later click uses those values and not anything read at click time.
 */
package cn.jaldetor.vip.view;

import android.view.View;

import cn.jaldetor.mine.view.JaldeTorH5Activity;
import cn.jaldetor.vip.bean.InvitationInfo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Opens the invitation's introduce URL in JaldeTorH5Activity under the given title, started from
 * the fragment's current activity.
 */
class InviteIntroClickListener implements View.OnClickListener {

    final String title;
    final InvitationInfo invitationInfo;
    final VIPFragment fragment;

    InviteIntroClickListener(final VIPFragment fragment, String title, InvitationInfo invitationInfo) {
        this.fragment = fragment;
        this.title = title;
        this.invitationInfo = invitationInfo;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // getActivity is read at click time; if the fragment is no longer attached, it returns
        // null, and that null is what start receives.
        JaldeTorH5Activity.start(fragment.getActivity(), title, invitationInfo.getInvite_introduce_url());
        NBSEventTraceEngine.onClickEventExit();
    }
}
