package cn.jaldetor.home.view;

/**
 * 邀请好友页, told by InviteFriendModel when the invite info has arrived.
 */
public interface InviteFriendView {

    void onInviteFriendsInfoLoaded();
}
