package cn.jaldetor.login;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.login.interactor.UserDetailInteractor;
import cn.jaldetor.login.presenter.BindingPresenter;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.util.CollectionUtils;

/**
 * Base of the screens that bind a phone to the account through BindingPresenter (userBinding.do).
 */
public abstract class AbstBindingNumActivity extends BaseFragmentActivity implements BindingPresenter.BindingView {

  /**
   * A touch outside these views hides the keyboard.
   */
  protected List<View> inputViews = new ArrayList<>();
  protected BindingPresenter bindingPresenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindingPresenter = new BindingPresenter(this);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    CollectionUtils.handleTouchEvent(this, ev, inputViews);
    return super.dispatchTouchEvent(ev);
  }

  protected void showProgressDialog() {
    showWaitDialog();
  }

  protected void hideProgressDialog() {
    hideWaitDialog();
  }

  /**
   * The account is whole again: the session counts as logged in and the user info (with the new
   * phone) is fetched again.
   */
  @Override
  public void onBindSuccess() {
    hideProgressDialog();
    UserManager.setLoginState(true);
    UserDetailInteractor.getInstance().queryUserDetail();
    finish();
  }
}
