/*
 * Recharge screen that takes a recharge card from its launch intent, hands it to a
 * RechargeFlowPresenter, shows the price and bonus, and starts payment when the pay button is
 * tapped. onCreate must build the presenter before filling the views, because showRechargeInfo
 * reads the card back from the presenter. The presenter reports back through the RechargeView
 * callbacks. These show toasts and log the pay status with the source page kept as the presenter's
 * extra info. On success they return result code 11 with a recharge_state flag.
 */
package cn.jaldetor.payment.recharge.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.payment.recharge.bean.RechargeCard;
import cn.jaldetor.payment.recharge.presenter.RechargeFlowPresenter;
import cn.jaldetor.payment.recharge.widget.RechargeCardView;
import cn.jaldetor.payment.recharge.widget.ThirdPaysLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;

public class RechargeActivity extends BaseFragmentActivity implements RechargeView, ThirdPaysLayout.PayWaySelectListener {

  private RechargeFlowPresenter presenter;
  private RechargeCardView rechargeCardView;
  private ThirdPaysLayout payWayLayout;
  private Button payButton;

  /**
   * Launches from a fragment so the result is delivered to that fragment, and passes the source
   * page for analytics.
   */
  public static void startForResultFromFragment(Fragment fragment, RechargeCard rechargeCard, String fromPage){
    Intent intent = new Intent(fragment.getActivity(), RechargeActivity.class);
    intent.putExtra("extra_recharge_card", rechargeCard);
    intent.putExtra("from_page", fromPage);
    fragment.startActivityForResult(intent, 11);
  }

    /**
     * Sends no from_page extra, so getStringExtra returns null and the presenter's extra info
     * becomes null.
     */
    public static void startForResult(Activity activity,RechargeCard rechargeCard){
      Intent intent = new Intent(activity,RechargeActivity.class);
      intent.putExtra("extra_recharge_card",rechargeCard);
      activity.startActivityForResult(intent, 11);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initPresenter();
        initViews();
        showRechargeInfo();
    }

    private void initViews(){
      titleBar.setLeftButtonVisibility(View.VISIBLE);
      titleBar.setCenterTxt("余额充值");
      titleBar.setCenterVisibility(View.VISIBLE);
      rechargeCardView = (RechargeCardView)findViewById(R.id.cv_recharge_card);
      payWayLayout = (ThirdPaysLayout)findViewById(R.id.cv_third_pay);
      payButton = (Button)findViewById(R.id.btn_recharge);
      payWayLayout.setOnSelectPayWayListener(this);
      // The activity handles its own clicks; onClick below also forwards to the base class.
      payButton.setOnClickListener(this);
    }

    private void initPresenter(){
      presenter = new RechargeFlowPresenter(this);
      presenter.initPayManager(this);
      Intent intent = getIntent();
      if(intent!=null){
        Serializable card = intent.getSerializableExtra("extra_recharge_card");
        // A missing or wrongly typed card leaves the presenter with none, so the pay button then
        // does nothing and no info is shown.
        if(card!=null && (card instanceof RechargeCard)){
          presenter.setRechargeCard((RechargeCard)card);
        }
        String fromPage = intent.getStringExtra("from_page");
        presenter.setExtraInfo(fromPage);
      }
    }

    private void showRechargeInfo(){
      RechargeCard rechargeCard = presenter.getRechargeCard();
      if(rechargeCard!=null){
        rechargeCardView.setPrice(rechargeCard.card_price);
        // The second argument is the bonus: for example, actual_amount 120 and card_price 100 give
        // 20.
        rechargeCardView.setDescription(rechargeCard.card_price, rechargeCard.actual_amount - rechargeCard.card_price);
        String payMoney = getString(R.string.need_pay_amount);
        String money = FormatUtils.formatYuanRounded(rechargeCard.card_price);
        // need_pay_amount is a format string that takes the rounded, formatted price.
        payButton.setText(String.format(payMoney, money));
        // "wxpay" is the default, set in both the layout and the presenter so they agree before
        // the user picks a method.
        payWayLayout.setPayWay("wxpay");
        presenter.setPayType("wxpay");
      }
    }

    @Override
    public void onClick(View v){
      NBSEventTraceEngine.onClickEventEnter(v, this);
      super.onClick(v);
      switch (v.getId()){
        case R.id.btn_recharge:
          if(presenter.getRechargeCard()==null){
            // Each early return must close the trace opened by onClickEventEnter.
            NBSEventTraceEngine.onClickEventExit();
            return;
          }
          pay();
          break;
      }
      NBSEventTraceEngine.onClickEventExit();
    }

    private void pay(){
      presenter.prepareRecharge();
    }

    @Override
    protected void onDestroy(){
      super.onDestroy();
      presenter.onDestroy();
    }

    @Override
    public void onSelectPayWay(String payWay){
      presenter.setPayType(payWay);
      // Any pay way other than "alipay", compared case-insensitively, is logged as "wechat".
      AnalyticsEvents.trackDepositPayMethod(this, "alipay".equalsIgnoreCase(payWay)?"alipay":"wechat", presenter.getExtraInfo());
    }

    @Override
    public void showLoading(){
      showWaitDialog();
    }

    @Override
    public void hideLoading(){
      hideWaitDialog();
    }

    @Override
    public void onRechargeFailed(String msg){
      hideWaitDialog();
      ScreenUtils.showToast(msg);
      AnalyticsEvents.trackDepositPayStatus(this, "fail", presenter.getExtraInfo());
    }

    @Override
    public void onRechargeSuccess(){
      ScreenUtils.showToast("充值成功");
      Intent intent = new Intent();
      intent.putExtra("recharge_state", true);
      // The result code is 11 rather than RESULT_OK, so callers must test for 11.
      setResult(11, intent);
      finish();
      // This still runs after finish(), because finish() only schedules the activity's teardown.
      AnalyticsEvents.trackDepositPayStatus(this, "success", presenter.getExtraInfo());
    }

    @Override
    public void onPayCancelled(){
      ScreenUtils.showToast("取消支付");
      // A cancelled payment is logged with the same "fail" status as a real failure.
      AnalyticsEvents.trackDepositPayStatus(this, "fail", presenter.getExtraInfo());
    }

    @Override
    public void onPayError(){
      AnalyticsEvents.trackDepositPayStatus(this, "fail", presenter.getExtraInfo());
    }
}
