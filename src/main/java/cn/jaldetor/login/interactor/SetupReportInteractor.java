/*
 * Reports the app's setup mark and the current user id to a client-report endpoint through a
 * lazily created singleton. getInstance uses double-checked locking on the class. reportSetupMark
 * reads the mark from AppUtils and the user from UserManager, sends one request, and logs any
 * exception instead of rethrowing it.
 */
package cn.jaldetor.login.interactor;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.Map;

/**
 * This interactor is responsible for reporting setup mark .
 * <p/>
 */
public class SetupReportInteractor {

  private static SetupReportInteractor instance = null;
  private static String TAG = "DataInteractor";

  private SetupReportInteractor() {
  }

  public static SetupReportInteractor getInstance() {
    if (instance == null) {
      synchronized (SetupReportInteractor.class) {
        if (instance == null) {
          instance = new SetupReportInteractor();
        }
      }
    }
    return instance;
  }

  /**
   * 上传setupMark
   */
  public void reportSetupMark() {
    try {
      String url = "https://api.grocery.example/client_report/app/android";

      String setupMark = AppUtils.getSetupMark();
      UserInfo userInfo = UserManager.getUserInfo();
      // When no user is stored, the id is reported as -1.
      int userId = ((userInfo == null) ? -1 : userInfo.getUser_id());

      Map<String, String> params = HttpClient.buildParams("setupMark", setupMark,"userId", String.valueOf(userId));
      // No callback is passed, so the response is never examined here.
      HttpClient.request(TAG, url, null, params, null);
    } catch (Exception e) {
      AppLogger.logException(TAG, e);
    }
  }

}
