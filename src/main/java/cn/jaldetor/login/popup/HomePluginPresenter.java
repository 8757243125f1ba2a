/*
 * Requests the home plugin for an activity and, as a LoginCallback, defers a reload after login.
 * onLoginSuccess only sets a flag. loadPluginIfPending then performs one load and clears the flag.
 */
package cn.jaldetor.login.popup;

import android.app.Activity;

import cn.jaldetor.base.LoginCallback;
import cn.jaldetor.network.HttpClient;

public class HomePluginPresenter implements LoginCallback{
  private String tag = getClass().getSimpleName();
  Activity activity;
  boolean shown;
  public HomePluginPresenter(Activity activity) {
    this.activity = activity;
  }

  public void loadPlugin() {
    String url = "https://api.grocery.example/v2/product/home/plugin";
    HttpClient.request(tag, url, null, new HomePluginCallback(this));
  }

  @Override
  public void onLoginCancel() {

  }

  @Override
  public void onLoginSuccess() {
    pendingLoad = true;
  }

  private boolean pendingLoad;

  public void loadPluginIfPending() {
    if (pendingLoad) {
      loadPlugin();
      pendingLoad = false;
    }
  }
}
