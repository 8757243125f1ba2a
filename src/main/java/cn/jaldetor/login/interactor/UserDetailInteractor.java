/*
 * Singleton that fetches the signed-in user's profile. It skips the request when UserManager
 * reports no login. The response goes to a UserDetailCallback, which stores and broadcasts it.
 */
package cn.jaldetor.login.interactor;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.log.AppLogger;

public class UserDetailInteractor {

  /**
   * UserDetailCallback also uses this tag for its log lines.
   */
  public static String TAG = "LoginInteractor";

  private static UserDetailInteractor instance;

  private UserDetailInteractor() {
  }

  public static UserDetailInteractor getInstance() {
    if (instance == null) {
      synchronized (UserDetailInteractor.class) {
        if (instance == null) {
          instance = new UserDetailInteractor();
        }
      }
    }
    return instance;
  }

  public void queryUserDetail() {
    AppLogger.logInfo(TAG, "queryUserDetail...");
    if (UserManager.isLoggedIn()) {
      String url = "https://api.grocery.example/v1/auth/info";
      HttpClient.request(TAG, url, null, new UserDetailCallback(this));
    }
  }


}
