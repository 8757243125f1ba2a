/*
 * Hosts the app's bottom tab bar and keeps one fragment per tab in a single content container.
 * Each tab switch hides every created fragment, then shows or creates the target in one
 * transaction. Tab requests arrive from the bar, from intent extras (position and sub-position),
 * from push bundles keyed by actionType/toPage, and from EventBus SwitchTabSignal events. Cart
 * totals pushed by the presenter update the cart tab's price and badge. Login results are
 * forwarded to the visible fragment. A static reference exposes the live activity as a
 * CartNoticeView between onCreate and onDestroy.
 */
package cn.jaldetor.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragment;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.base.LoginCallback;
import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.presenter.MainPresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.view.CartBadgeHost;
import cn.jaldetor.home.view.CartNoticeView;
import cn.jaldetor.home.view.HomeFragment;
import cn.jaldetor.home.view.InviteFriendActivity;
import cn.jaldetor.home.view.JaldeTorEventActivity;
import cn.jaldetor.home.view.ProductDetailActivity;
import cn.jaldetor.hotsale.view.HotSaleListFragment;
import cn.jaldetor.login.popup.HomePluginPresenter;
import cn.jaldetor.main.bean.SwitchTabSignal;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.widget.BadgeView;
import cn.jaldetor.main.widget.JaldeTorBottomTabLayout;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.StartupHelper;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.view.MineFragment;
import cn.jaldetor.mine.view.JaldeTorH5Activity;
import cn.jaldetor.nationwide.view.NationWideFragment;
import cn.jaldetor.payment.recharge.view.MyBalanceActivity;
import cn.jaldetor.shoppingcart.view.ShoppingCartFragment;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.vip.view.VIPFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class MainActivity extends BaseFragmentActivity implements LoginCallback, CartBadgeHost, CartNoticeView, JaldeTorBottomTabLayout.TabSelectListener {

	/**
	 * Shown by initPresenters on creation, and used by onRestoreInstanceState when there is no
	 * saved bundle.
	 */
	private BottomTabEnum defaultTab = BottomTabEnum.INDEX;//默认首页
	/**
	 * Null until the first switchTab call. switchTab compares against it so that reselecting the
	 * shown tab does nothing unless forced.
	 */
	private BottomTabEnum currentTab;//当前显示的tab

	private JaldeTorBottomTabLayout bottomTabLayout;

	    private MainPresenter mainPresenter;

	    private HomeFragment homeFragment;
	    private NationWideFragment nationWideFragment;
	    private HotSaleListFragment hotSaleFragment;
	    private VIPFragment vipFragment;
	    private ShoppingCartFragment cartFragment;
	    private MineFragment mineFragment;
	    /**
	     * pending 缓存是否需要高亮显示购物车下标
	     */
	    private BottomTabEnum pendingTab = null;
	
	    /**
	     * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity in the task.
	     * The action string tells handleAction whether to also pass an address change to the home
	     * fragment. The type is used as a tab position.
	     */
	    public static void startWithRefresh(Activity activity, int type, boolean refresh) {
	        Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("INTENT_EXTRA_POSITION", type);
			intent.setAction(refresh ? "action_refresh_shelf" : "action_nothing");
			activity.startActivity(intent);
		}

	/**
	 * The sub-position string is handed to homeFragment.changeChannel by handlePositionExtra once
	 * the tab switch is done.
	 */
	public static void startWithSubPosition(Activity activity, int position, String subPostion) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("INTENT_EXTRA_POSITION", position);
		intent.putExtra("INTENT_EXTRA_SUBPOSITION", subPostion);
		activity.startActivity(intent);
	}
	/**
	 * start with outside invoke extra params
	 * @param activity
	 * @param extras 参数列表
	 * @param skipToType  参数数据区分的类型
	 */
	public static void startWithExtras(Context activity, Bundle extras, int skipToType){
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);

		intent.putExtras(extras);
		intent.putExtra("skipToType", skipToType);
		// FLAG_ACTIVITY_NEW_TASK is required because the caller may be a plain Context rather than
		// an Activity. The extras are read by dealInnerJump.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	    public static void start(Context context) {
	        Intent intent = new Intent();
	        intent.setClass(context, MainActivity.class);
	        context.startActivity(intent);
	    }
	
	private HomePluginPresenter loginHelper;
	
	/**
	 * Set in onCreate. It is cleared in onDestroy only while it still points at the activity being
	 * destroyed, so a newer instance is not wiped.
	 */
	private static CartNoticeView instance;
	
	public static CartNoticeView getInstance(){
		return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initViews must run before initPresenters, because initPresenters switches tabs through
		// bottomTabLayout.
		initViews();
		initPresenters();

		Bundle bundle = getIntent().getExtras();

		String type = getIntent().getStringExtra("type");
		AppLogger.logInfo(tag, "type = " + type);
		// Runs after the presenters exist, since the 105 jump uses mainPresenter and the 101 jump
		// needs the tab layout and the home fragment.
		dealInnerJump(bundle);
		// A startup failure is logged and does not stop the activity from opening.
		try{
			StartupHelper.getInstance(this).start();
		}catch (Exception e){
			AppLogger.logException(tag, e);
		}
		// Registration lets posted SwitchTabSignal events reach onHandleEvent; it is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
		instance = this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.logInfo(tag, "onResume...");
		Intent intent = getIntent();
		// Runs on every resume. handlePositionExtra resets the consumed extras, so a later resume
		// does not reselect the same tab.
		handlePositionExtra(intent);
		if (loginHelper != null) {
			loginHelper.loadPluginIfPending();
		}
	}
	
	private String subPosition;
	/**
	 * 拿到MainActivity外面传进来的值（type）,切换所在导航栏位置
	 * @param intent
	 */
	private void handlePositionExtra(Intent intent) {
		int position = intent.getIntExtra("INTENT_EXTRA_POSITION", -1);

		subPosition = intent.getStringExtra("INTENT_EXTRA_SUBPOSITION");
		if (position != -1) {
			// Overwrites the extra so that the next onResume, which reads the same intent, skips
			// the switch.
			intent.putExtra("INTENT_EXTRA_POSITION", -1);
			onTabSelected(position);
		}

		if (!TextUtils.isEmpty(subPosition)) {
			intent.putExtra("INTENT_EXTRA_SUBPOSITION", "");
			AppLogger.logInfo(tag, "changeChannelByChannel = " + subPosition);
            // If the home fragment has not been created, the sub-position is dropped.
            if(homeFragment != null) {
				homeFragment.changeChannel(subPosition);
			}
			subPosition = "";
		}
	}

	private void initViews() {
		titleBarLayout.setTitleBarVisibility(View.GONE);
		bottomTabLayout = (JaldeTorBottomTabLayout) findViewById(R.id.cv_main_bottom_tab_layout);//底部tab切换布局
		bottomTabLayout.setTabSelectListener(this);
		// Turns on the top-right marker for a pending tab; switchTab turns it off when that tab is
		// reached.
		if(pendingTab!=null){
			setTabEnabled(pendingTab.getIndex(), true);
		}
	}

	/**
	 * 初始化 P层
	 */
	private void initPresenters() {
		// init presenters
		mainPresenter = new MainPresenter(this);
		mainPresenter.onStart();
		// Requests the first cart totals, which arrive through showCartNotice.
		mainPresenter.updateCartNotice();
		loginHelper = new HomePluginPresenter(this);
		// The login plugin is loaded only for signed-out users. onResume retries it through
		// loadPluginIfPending.
		if (!UserManager.isLoggedIn()) {
			loginHelper.loadPlugin();
		}
		// This creates and adds the home fragment, so homeFragment is non-null for everything that
		// runs later in onCreate.
		switchTab(defaultTab);//添加首页tab
		bottomTabLayout.setCurrentTab(defaultTab.getIndex());
	}

	/**
	 * 改变tab中fragment
	 * @param tab
	 */
	private void switchTab(BottomTabEnum tab) {
		switchTab(tab, false);
	}

	/**
	 * @param tab
	 * @param forceSwitch : 是否强制切换
	 */
	private void switchTab(BottomTabEnum tab, boolean forceSwitch) {
		// forceSwitch exists for onRestoreInstanceState, which sets currentTab to the target
		// before calling. Without the flag, the switch would be skipped.
		if (currentTab != tab || forceSwitch) {
			android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			//隐藏所有fragment
			hideAllFragments(ft);

			// The previous tab is captured before currentTab is overwritten. The cart fragment and
			// the analytics report both need it.
			BottomTabEnum oldTab = currentTab;
			currentTab = tab;
			if (tab == BottomTabEnum.INDEX) {//首页
				showHomeFragment(ft);

			} else if (tab == BottomTabEnum.NATION_WIDE) {//全国
				showNationWideFragment(ft);
			} else if (tab == BottomTabEnum.VIP) {
				showVipFragment(ft);
			} else if (tab == BottomTabEnum.CART) {//购物车
				showCartFragment(ft, oldTab);
			} else if (tab == BottomTabEnum.INDIVIDUAL_CENTER) {//个人中心
				showMineFragment(ft);
			}
			ft.commit();
			// Reaching the pending tab clears its marker.
			if(pendingTab == tab){
				setTabEnabled(pendingTab.getIndex(), false);
			}
			// oldTab is null on the very first switch, so the initial display is not reported.
			if(currentTab != null && oldTab != null){
				reportTabChange(oldTab);
			}
		}
	}

	private void reportTabChange(BottomTabEnum oldTab) {
		// Switches to the cart tab are not reported here.
		if(currentTab != BottomTabEnum.CART){
			AnalyticsEvents.trackBottomNav(this, null, null, currentTab == null? BottomTabEnum.INDEX.getTag() : currentTab.getTag() ,oldTab.getTag());
		}

	}
	private void showMineFragment(FragmentTransaction ft) {
		// The fragment is created and added on the first visit. Later visits show it and call
		// refreshUserInfo.
		if (mineFragment == null) {
			mineFragment = MineFragment.ensureProgressDialog();
			if (!mineFragment.isAdded()) {
				ft.add(R.id.fl_main_new_content, mineFragment);
			}
		} else {
			ft.show(mineFragment);
			mineFragment.refreshUserInfo();
		}
	}

	/**刷新购物车*/
	private void showCartFragment(FragmentTransaction ft, BottomTabEnum oldTab) {
		// Expects a non-null previous tab, whose tag is passed to onLocationChanged on both the
		// first and later visits.
		if (cartFragment == null) {
			cartFragment = ShoppingCartFragment.newInstance();
			//ShoppingCartFragment生成
			cartFragment.onLocationChanged(true, oldTab.getTag());
			AppLogger.logDebug("ST", "cartTabSelected need statistic");//统计


			//传参数 刷新购物车
			Bundle bundle = new Bundle();
			// The new cart fragment receives TYPE=0 as its argument. On later visits refreshCart
			// is called instead.
			bundle.putInt("TYPE", 0);
			cartFragment.setArguments(bundle);

			ft.add(R.id.fl_main_new_content, cartFragment);
		} else {
			ft.show(cartFragment);
			cartFragment.onLocationChanged(true, oldTab.getTag());
			AppLogger.logDebug("ST", "cartTabSelected need statistic");
			cartFragment.refreshCart();
		}
		// Re-syncs the cart price on the tab bar each time the cart is shown.
		refreshCartBadge();
	}

	/**
	 * VIP界面
	 * @param ft
	 */
	private void showVipFragment(FragmentTransaction ft) {
		if (vipFragment == null) {
			vipFragment = VIPFragment.newInstance();
			if (!vipFragment.isAdded()) {
				ft.add(R.id.fl_main_new_content, vipFragment);
			}
		} else {
			ft.show(vipFragment);
			vipFragment.loadVipData();
		}
		// The VIP click is tracked on every switch to VIP, including the first.
		AnalyticsEvents.trackClickVipButton(context);
	}

	/**
	 * NationWideFragment 全国
	 * @param ft
	 */
	private void showNationWideFragment(FragmentTransaction ft) {
		if (nationWideFragment == null) {
			nationWideFragment = NationWideFragment.getInstance();
			if (!nationWideFragment.isAdded()) {
				ft.add(R.id.fl_main_new_content, nationWideFragment);
			}
		} else {
			ft.show(nationWideFragment);
		}
	}

	/**
	 * home
	 * @param ft
	 */
	private void showHomeFragment(FragmentTransaction ft) {
		if (homeFragment == null) {
			homeFragment = HomeFragment.getInstance();
			if (!homeFragment.isAdded()) {
				ft.add(R.id.fl_main_new_content, homeFragment);
			}
		} else {
			ft.show(homeFragment);
		}
	}

	/**
	 * 隐藏所有fragment
	 * @param ft
	 */
	private void hideAllFragments(FragmentTransaction ft) {
		// Each null check skips fragments that were never created.
		if (homeFragment != null) {
			ft.hide(homeFragment);
		}

		if (nationWideFragment != null) {
			ft.hide(nationWideFragment);
		}

		if (vipFragment != null) {
			ft.hide(vipFragment);
		}
		if (cartFragment != null) {
			ft.hide(cartFragment);
		}

		if (mineFragment != null) {
			ft.hide(mineFragment);
		}

		//hotSaleFragment
		if (hotSaleFragment != null) {
			ft.hide(hotSaleFragment);
		}
	}

	/**
	 * Recomputes the cart tab's price display through the layout, using the cart tab's index.
	 */
	public void refreshCartBadge() {
		bottomTabLayout.resetCartPrice(getCartTabIndex());
	}

	/**
	 * 需要外部调用，切换tab
	 */
	@Override
	public void selectTab(int position) {
		// Unlike onTabSelected, this does not move the bar's highlighted position.
		BottomTabEnum tab = tabAt(position);
		switchTab(tab);
	}
	@Override
	public void onTabSelected(int position) {
		BottomTabEnum tab = tabAt(position);
		switchTab(tab);
		bottomTabLayout.setCurrentTab(position);
	}


	/**
	 * 更新购物车的显示
	 * @param totalGoodsSelNum
	 * @param totalGoodsNum
	 * @param totalGoodsPriceSel
	 */
	@Override
	public void showCartNotice(int totalGoodsSelNum, int totalGoodsNum,
								   int totalGoodsPriceSel) {
		updateCartBadge(totalGoodsSelNum, totalGoodsNum, totalGoodsPriceSel);
	}

	/**
	 *
	 * @param availableCount 可用的产品数量
	 * @param totalCount 购物车商品数量
	 * @param totalSelPrice
	 */
	private void updateCartBadge(int availableCount, int totalCount, int totalSelPrice) {
		 /* 设置徽章 */
		if (currentTab == BottomTabEnum.CART) {
		    bottomTabLayout.setCartPrice(getCartTabIndex(), FormatUtils.formatYuan(totalSelPrice));
		} else {
		    bottomTabLayout.updateCartPrice(getCartTabIndex(), FormatUtils.formatYuan(totalSelPrice), availableCount);
		}
		bottomTabLayout.setBadgeCount(getCartTabIndex(), availableCount);
	}

	private int getCartTabIndex() {
		return BottomTabEnum.CART.getIndex();
	}

	private BottomTabEnum tabAt(int position) {
		// position is used as the enum's declaration index. A value outside 0..values().length-1
		// throws ArrayIndexOutOfBoundsException.
		BottomTabEnum[] tabs = BottomTabEnum.values();
		return tabs[position];
	}

	/*
	* HomeFragment 回调   banner 点击
	* */
	@Override
	public void showPromotion(JaldeTorProduct.BannerEntity banner) {
		// Banner clicks are ignored while finishing or before the home fragment exists.
		if(!isFinishing()&&homeFragment!=null){
			JaldeTorEventActivity.start(this, "", banner.getName(), banner.getLink(), banner.getPromotion_id(), banner.getShare_invite_content());
		}
	}

	@Override
	public void dealAllWithPushTask() {
		mainPresenter.dispatchPendingPushes();
	}

	/**
	 * 设置tab角标是否显示
	 * @param tab
	 * @param yes
	 */
	@Override
	public void setTabHighlight(int tab, boolean yes) {
		setTabEnabled(tab, yes);
	}


	/**
	 * 再按一次返回键退出
	 */
	private long lastBackPressTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getRepeatCount()==0 ignores auto-repeat events from a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			long preTime = lastBackPressTime;
			lastBackPressTime = System.currentTimeMillis();
			// lastBackPressTime starts at 0, so the first press shows the toast. A second press
			// 1500 ms later passes the 2000 ms check and finishes.
			if (lastBackPressTime - preTime <= 2000) {
				finish();
				return false;
			} else {
				ScreenUtils.showToast("\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u9000\u51fa"
						+ getResources().getString(R.string.app_name));
			}
			return true;
		}
        return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Without a bundle the default tab is used. The bar is synced first, then the fragment
		// switch is forced.
		currentTab = savedInstanceState == null ? defaultTab : (BottomTabEnum) savedInstanceState.getSerializable("current_position");
		bottomTabLayout.setCurrentTab(currentTab.getIndex());
		switchTab(currentTab, true);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the current tab is written, and onRestoreInstanceState reads it back under the same
		// key.
		outState.putSerializable("current_position", currentTab);
		// do not call super's method
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainPresenter.onStop();
		AppAddressManager.getInstance().clearInstance();

		EventBus.getDefault().unregister(this);
		// Compared by identity so that a newer MainActivity's reference survives this one being
		// destroyed.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null){
			// setIntent makes the onResume that follows read the new extras.
			setIntent(intent);
			String action = intent.getAction();
			handleAction(intent, action);
			// The tab requested by handleAction is selected again by handlePositionExtra. A repeat
			// of the same tab is a no-op in switchTab apart from setCurrentTab.
			dealInnerJump(getIntent().getExtras());
			handlePositionExtra(intent);
		}
	}

	/**
	 * EventAction
	 *
	 * @param action
	 */

	private void handleAction(Intent intent, String action) {
		// Both actions select the requested tab when position is 0 or more. The refresh action
		// also calls applyAddressChange on the home fragment.
		if ("action_refresh_shelf".equals(action)) {
			int position = intent.getIntExtra("INTENT_EXTRA_POSITION", -1);
			if (position > -1) {
				onTabSelected(position);
			}
			if (homeFragment != null) {
				homeFragment.applyAddressChange();
			}
		} else if ("action_nothing".equals(action)) {
			int position = intent.getIntExtra("INTENT_EXTRA_POSITION", -1);
			if (position > -1) {
				onTabSelected(position);
			}
		}
	}

    /**
     * Returns null when the current tab's fragment has not been created yet.
     */
    private Fragment getCurrentFragment() {
        BaseFragment fragment = null;
        if (currentTab == BottomTabEnum.INDEX) {
            fragment = homeFragment;
        } else if (currentTab == BottomTabEnum.VIP) {
            fragment = vipFragment;
        } else if (currentTab == BottomTabEnum.NATION_WIDE) {
            fragment = nationWideFragment;
        } else if (currentTab == BottomTabEnum.CART) {
            fragment = cartFragment;
        } else if (currentTab == BottomTabEnum.INDIVIDUAL_CENTER) {
            fragment = mineFragment;
        }
        return fragment;
    }


    @Override
	public void onLoginSuccess() {
        Fragment fragment = getCurrentFragment();
        // The visible fragment is notified first, and only if it implements LoginCallback. The
        // login helper is notified after it.
        if (fragment != null && fragment instanceof LoginCallback) {
            ((LoginCallback) fragment).onLoginSuccess();
        }
        if (loginHelper != null) {
			loginHelper.onLoginSuccess();
		}
	}

	@Override
	public void onLoginCancel() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof LoginCallback) {
            ((LoginCallback) fragment).onLoginCancel();
        }
	}

	@Override
	public View getCartView() {
		return bottomTabLayout.getShoppingCartIcon();
	}

	@Override
	public BadgeView getCartBadge() {
		return bottomTabLayout.getShoppingCartCount();
	}

	/**
	 * Only actionType 2 triggers a page jump. Any other value, including -1 from a failed parse,
	 * is ignored.
	 */
	private void dealInnerJump(Bundle exbundle) {
		AppLogger.logInfo(tag, "dealInnerJump...start");

		if (exbundle != null) {
			int actionType = readIntParam(exbundle, "actionType");
			AppLogger.logInfo(tag, "dealInnerJump...actionType:" + actionType);
			switch (actionType) {
				case 2:
					dealPageIndexJump(exbundle);
					break;
				default:
					break;
			}
		}

	}

	private void dealPageIndexJump(Bundle exbundle) {
		int page = readIntParam(exbundle, "toPage");
		AppLogger.logInfo(tag, "dealPageIndexJump...pageIndex:" + page);
		switch (page) {
			// 101 switches tabs, 102 opens a product by sku, 103 opens an http(s) URL, 104 opens
			// the balance page, 105 goes to the presenter, and 106 opens the invite page.
			case 101:
				int index = readIntParam(exbundle, "tabbarIndex");
				// Indices outside 0..4 leave the tab as it is.
				if (index >= 0 && index <= 4) {
					onTabSelected(index);//改变到tab
				}
				switch (index) {
					case 0:
						int appCategoryIndex = readIntParam(exbundle, "categoryIndex");
						// Index 0 also passes the category index to the home fragment, which
						// exists since initPresenters.
						homeFragment.setJumpPosition(appCategoryIndex);
						break;
					default:
						break;
				}
				break;
			case 102:
				String sku = exbundle.getString("sku", "");
				ProductDetailActivity.start(this, sku, false);
				break;

			case 104:
				MyBalanceActivity.start(this);
				break;
			case 103:
				String url = exbundle.getString("url", "");
				// URLs not starting with "http" are ignored.
				if (url != null && url.startsWith("http")) {
					JaldeTorH5Activity.start(this, "", url);
				}
				break;
			case 105:
				mainPresenter.handlePromotionPush(exbundle);
				break;
			case 106:
				InviteFriendActivity.start(this, "push");
				break;
			default:
				break;
		}
	}

	/**
	 * Accepts the value stored either as a string or as an int. For example, "toPage"="101" gives
	 * 101. A key with no string value falls back to getInt with 0. A string that fails to parse is
	 * logged and gives -1.
	 */
	private int readIntParam(Bundle bundle, String key) {
		int ret = -1;
		try {
			String value = bundle.getString(key, "default");
			if (!"default".equals(value)) {
				ret = Integer.valueOf(value);
			} else {
				ret = bundle.getInt(key, 0);
			}
		} catch (Exception e) {
			AppLogger.logException(tag, e);
		}
		return ret;
	}

	private void setTabEnabled(int position, boolean pending){
		if(bottomTabLayout!=null){
			// Sets the visibility of the top-right marker on the tab at this position; nothing
			// happens before the layout exists.
			bottomTabLayout.setRightTopVisible(position,pending);

		}
	}
	@Subscribe
	public void onHandleEvent(SwitchTabSignal switchtabSignal){
		AppLogger.logInfo(tag, "onHandleEvent SwitchTabSignal = " + switchtabSignal.getPosition());
		// Uses the same path as a bar tap, so both the fragment and the bar's highlight change.
		onTabSelected(switchtabSignal.getPosition());

	}

	@Override
	public void finish() {
		super.finish();
		// Applies a fade transition to every finish, including the double back-press exit.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
