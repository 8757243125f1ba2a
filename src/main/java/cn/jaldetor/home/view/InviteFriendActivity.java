/*
 * Shows the invite-friends page: a banner scaled to the screen width, three share buttons, a rules
 * entry and an income-detail entry, all handled by one click listener. InviteFriendModel is
 * registered on EventBus in onCreate and unregistered in onDestroy. It requests the page data and
 * calls back onInviteFriendsInfoLoaded, which fills in the views. Two intent flags decide where
 * the user lands on leaving: a home-tab switch event when the activity is destroyed, or a
 * MainActivity restart on back when it was opened from OrderPayActivity.
 */
package cn.jaldetor.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.model.InviteFriendModel;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.main.bean.SwitchTabSignal;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.modelsupport.event.bean.SocialBeans;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.pay.view.OrderPayActivity;
import cn.jaldetor.util.ScreenUtils;

import de.greenrobot.event.EventBus;

public class InviteFriendActivity extends BaseFragmentActivity implements InviteFriendView {


    InviteFriendModel model;

    ImageView bannerView;

    View rulesDetailView;

    View wechatShareView;

    View wechatMomentsView;

    View sinaShareView;

   TextView incomeDetailView;

    /**
     * The default of true is always overwritten in onCreate by the intent extra, which defaults to
     * false.
     */
    private boolean changeToHomeTab = true;

    boolean finishToMainTab = false;


    private static final String KEY_IF_CHANGE_TO_HOME_TAB = "KEY_IF_CHANGE_TO_HOME_TAB";

    private static final String KEY_ONPAGE_FINISH_TO_MAIN_TAB = "KEY_ONPAGE_FINISH_TO_MAIN_TAB";

    public static void startWithHomeFlag(Activity activity, boolean changeToHomeTab, String source) {
        Intent intent = new Intent();
        intent.setClass(activity, InviteFriendActivity.class);
        // The return-to-main-tab flag is set only when the caller is OrderPayActivity. Any other
        // caller leaves the extra absent, so it reads as false.
        if (activity instanceof OrderPayActivity) {
            intent.putExtra(KEY_ONPAGE_FINISH_TO_MAIN_TAB, true);
        }
        intent.putExtra(KEY_IF_CHANGE_TO_HOME_TAB, changeToHomeTab);
        AnalyticsEvents.trackFromSource(activity,source);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String source) {
        // A plain start never switches to the home tab when the page is destroyed.
        startWithHomeFlag(activity, false, source);
    }

    View.OnClickListener clickListener = new InviteClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        model = new InviteFriendModel(this);
        model.registerEventBus();
        changeToHomeTab = getIntent().getBooleanExtra(KEY_IF_CHANGE_TO_HOME_TAB, false);
        finishToMainTab = getIntent().getBooleanExtra(KEY_ONPAGE_FINISH_TO_MAIN_TAB, false);

        // The back button gets its own listener. All other clickable views share clickListener.
        titleBar.setLeftButtonOnClickListener(new BackClickListener(this));
        initViews();
        loadInviteInfo();
    }


    private void initViews() {
        setTitleText("邀请好友");
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        bannerView = (ImageView) findViewById(R.id.iv_top_bg);
        //图片按比例缩放
        int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.width = screenWidth;
        // The banner keeps a 30:33 width-to-height ratio. For example, a width of 1080 gives 1080
        // / 30 × 33 = 1188.
        layoutParams.height = (int) (screenWidth * 1.0f / 30 * 33);

        rulesDetailView = findViewById(R.id.v_rules_detail);
        wechatShareView = findViewById(R.id.v_share_wechat);
        wechatMomentsView = findViewById(R.id.v_share_wechat_moments);
        sinaShareView = findViewById(R.id.v_share_sina);
        incomeDetailView = (TextView) findViewById(R.id.tv_to_income_detail);


        rulesDetailView.setOnClickListener(clickListener);
        wechatShareView.setOnClickListener(clickListener);
        wechatMomentsView.setOnClickListener(clickListener);
        sinaShareView.setOnClickListener(clickListener);
        incomeDetailView.setOnClickListener(clickListener);
    }

    private void loadInviteInfo() {
        model.requestPageData();
    }

    @Override
    public void onInviteFriendsInfoLoaded() {
        // A null info result leaves the layout with no banner image or description.
        if (model.inviteFriendsInfo != null) {
            showInviteInfo(model.inviteFriendsInfo);
        }
    }

    private void showInviteInfo(SocialBeans.InviteFriendsInfo info) {
        ImageLoader.loadImageInActivity(this, info.getBanner_url(), bannerView);
        incomeDetailView.setText(info.getInvited_desc());
        // With zero invited friends, the income-detail entry is disabled and its compound
        // drawables are removed. With any other count it keeps its layout defaults.
        boolean enableDetailEntry = info.getInvited_friends_count() != 0;

        if (!enableDetailEntry) {
            incomeDetailView.setEnabled(false);
            incomeDetailView.setCompoundDrawables(null, null, null, null);
        }
        if (info.getShare_invite_content() != null) {
            // The ad image is requested with the share content's wx_url, and only when share
            // content is present.
            model.requestAdImageUrl(info.getShare_invite_content().wx_url);
        }
    }

    @Override
    protected void onDestroy() {
        if (changeToHomeTab) {
            // The tab-switch event is posted before super.onDestroy, and the model stays
            // registered until after it.
            EventBus.getDefault().post(new SwitchTabSignal(BottomTabEnum.INDEX.getIndex()));
        }
        super.onDestroy();
        model.unregisterEventBus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (finishToMainTab) {
            // MainActivity is started after the default back handling, so the return to the main
            // tab follows finishing this page.
            MainActivity.startWithRefresh(this, BottomTabEnum.INDEX.getIndex(), false);
        }
    }

}
