/*
 * Carries a user profile as the payload of an event for subscribers.
 */
package cn.jaldetor.login.event;

import cn.jaldetor.mine.bean.UserInfo;

public class UserInfoEvent {

  public final UserInfo userInfo;

  public UserInfoEvent(UserInfo userInfo) {
    this.userInfo = userInfo;
  }
}
