/*
 * Turns the home plugin response into a dialog whose text is alert_title and alert_body.
 * Signed-out users get a login button wired to LoginClickListener, and the login prompt is
 * recorded as shown. Signed-in users get a shopping button wired to HomeClickListener. Both
 * listeners reach the activity through this callback's presenter.
 */
package cn.jaldetor.login.popup;

import cn.jaldetor.application.R;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.network.JsonResponseHandler;
import cn.jaldetor.support.dialog.GrouponDialog;

import com.alibaba.fastjson.JSONObject;

class HomePluginCallback extends JsonResponseHandler{

  final HomePluginPresenter presenter;
  HomePluginCallback(HomePluginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  protected void handleJsonResponse(JSONObject json) {
    // Any non-zero code shows no dialog at all.
    if (json.getIntValue("code") == 0) {
      String title = json.getString("alert_title");
      String body = json.getString("alert_body");
      String[] content = new String[]{title, body};

      GrouponDialog dialog = new GrouponDialog(presenter.activity, content);
      dialog.setIconResource(R.drawable.icon_subscibe_bell);
      if (!UserManager.isLoggedIn()) {
        dialog.setButtonTexts(null, "点击去登录");
        dialog.setConfirmListener(new LoginClickListener(this));
        UserManager.setLoginPromptShown(true);
      } else {
        dialog.setButtonTexts(null, "点击买买买");
        dialog.setConfirmListener(new HomeClickListener(this));
      }
      dialog.show();
    }
  }

  @Override
  public void onErrorCode(int code) {
    super.onErrorCode(code);
  }
}
