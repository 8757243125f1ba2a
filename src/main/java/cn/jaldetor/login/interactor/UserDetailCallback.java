/*
 * Handles the user-detail response. The body is parsed with fastjson into a UserInfo, stored
 * through UserManager, and its member level is handed to BuyLimitChecker. A UserInfoEvent is then
 * posted on the default EventBus. Error codes and failures go to the base callback only, and any
 * exception during parsing or saving is logged under UserDetailInteractor's tag.
 */
package cn.jaldetor.login.interactor;

import cn.jaldetor.login.event.UserInfoEvent;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

class UserDetailCallback extends JaldeTorRequestCallback {

  final UserDetailInteractor callback;

  UserDetailCallback(UserDetailInteractor callback) {
    this.callback = callback;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onErrorCode(int code) {
    super.onErrorCode(code);
  }

  @Override
  public void onFailure(Request call, Exception e) {
    super.onFailure(call, e);
  }

  @Override
  public void onSuccess(String response) {
    super.onSuccess(response);
    try {
      UserInfo userInfo = JSONObject.parseObject(response, UserInfo.class);
      AppLogger.logInfo(UserDetailInteractor.TAG, "userInfo:" + userInfo);
      // The profile is saved and the member level is set before the event is posted.
      UserManager.saveUserInfo(userInfo);
      BuyLimitChecker.setMemberLevel(userInfo.getMember_level());
      EventBus.getDefault().post(new UserInfoEvent(userInfo));
    } catch (Exception e) {
      AppLogger.logException(UserDetailInteractor.TAG, e);
    }
  }
}
