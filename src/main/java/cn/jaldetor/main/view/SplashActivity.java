/*
 * Launch screen that compares the version code saved in this activity's private preferences with
 * the current one. On a change it opens WelcomeActivity, saves the new code and finishes.
 * Otherwise it shows a channel-specific logo and loads an ad through AdLoadHelper into a
 * SplashAdTarget. handleDeepLink opens the screen a deep link names and then finishes this
 * activity. jumpAfterDelay posts a SplashJumpRunnable through a handler that holds the activity
 * only weakly. The back key is swallowed.
 */
package cn.jaldetor.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.jaldetor.application.R;
import cn.jaldetor.groupon.view.GrouponDetailActivity;
import cn.jaldetor.home.view.InviteFriendActivity;
import cn.jaldetor.home.view.JaldeTorEventActivity;
import cn.jaldetor.home.view.ProductDetailActivity;
import cn.jaldetor.main.helper.AdLoadHelper;
import cn.jaldetor.main.settings.MainSettings;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.payment.recharge.view.MyBalanceActivity;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.log.AppLogger;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SplashActivity extends Activity {

	private ImageView logoImage;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The handler is created first so that jumpAfterDelay can be used by callbacks started
		// later in onCreate.
		handler = new WeakActivityHandler(this);
		UserManager.init();
		AppLogger.logInfo("SplashActivity", "avail is " + AppUtils.getAvailMemory());//手机可用内存
		initDeepLink(this);

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);		// 获取之前保存的版本信息
		String curVersion = prefs.getString("mryx_versionCode", "");
		String newVersion = AppUtils.getVersionCode();

		// An empty saved value, as on the first launch, never matches, so the welcome pages are
		// shown.
		if (!curVersion.equals(newVersion)) {//版本有变化（第一次运行）
			WelcomeActivity.start(this);
			// commit() writes synchronously, so the new version is stored before the activity
			// finishes.
			prefs.edit().putString("mryx_versionCode", newVersion).commit();
			finish();
		} else {
			setContentView(R.layout.activity_splash);
			logoImage = (ImageView) findViewById(R.id.iv_splash_logo);
			setChannelLogo();
			new AdLoadHelper(this).load(new SplashAdTarget(this));
		}
		// Runs in both branches.
		MainSettings.getInstance().load();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * @param context Context
	 */
	private void initDeepLink(Context context) {
		com.zxinsight.b.a(context).a(new DeepLinkCallback(this));
	}

	/**
	 * @param params map of parsed link params
	 * @param uri object uri
	 */
	final void handleDeepLink(Map<String, Object> params , Uri uri) {
		// uri must have a host, because a switch on a null String throws NullPointerException.
		switch(uri.getHost()){
			case "goodsDetailKey":
                    Object sku = params.get("sku");
                    if (sku != null) {
                        ProductDetailActivity.start(this, sku.toString(), false);
                    }
				break;
			case "ProductPage":
			case "VIPPage":
			case "ShoppingCartPage":
			case "HotSale":
				// These four hosts all open MainActivity at a numeric tab position. A missing or
				// non-numeric position launches nothing.
				Object positionObj = params.get("position");
				if (positionObj == null) {
					break;
				}
				String position = positionObj.toString();
				int pos;
				try {
					pos = Integer.parseInt(position);
				} catch (NumberFormatException e) {
					break;
				}
				Object subPosition = params.get("subPosition");
				// Without a subPosition the string "-1" is passed on as the sub-position.
				String subPos = "-1";
				if(subPosition!= null){
					subPos = subPosition.toString();
				}
				AppLogger.logInfo("SplashActivity" , "position = " + position + " , subPosition = " + subPos);
				MainActivity.startWithSubPosition(this, pos, subPos);
				break;
			case "StorePage":
                MyBalanceActivity.start(this);
                break;
			case "NewAppInviteLink":
				InviteFriendActivity.start(this,"mlink");
				break;
			case "GroupBuyingDetail":
                Object groupId = params.get("groupId");
                if (groupId == null) {
                    break;
                }
                GrouponDetailActivity.start(this, "", "",groupId.toString(), false);
				break;
            case "H5Page":
                Object h5TitleObj = params.get("h5_title");
                Object h5UrlObj = params.get("h5_url");
                Object h5PromotionObj = params.get("h5_promotion_id");
                if (h5TitleObj == null || h5UrlObj == null || h5PromotionObj == null) {
                    break;
                }
                String h5_title = h5TitleObj.toString();
                String h5_url = h5UrlObj.toString();
                String h5_promotion_id = h5PromotionObj.toString();
                JaldeTorEventActivity.start(this, "",h5_title , h5_url , h5_promotion_id, null);
                break;
			default:
				break;

		}
		// Reached by every case, including unknown hosts and early breaks, so the splash always
		// closes after a link.
		finish();
	}




	class WeakActivityHandler extends Handler {
		/**
		 * Only a weak reference is held, so delayed posts do not keep the activity reachable.
		 */
		private WeakReference<Activity> mActivity;
		public WeakActivityHandler(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}
		public WeakReference<Activity> getActivity() {
			return mActivity;
		}
	}

	WeakActivityHandler handler;
	void jumpAfterDelay(int delay) {
		// delay is in milliseconds, per Handler.postDelayed.
		handler.postDelayed(new SplashJumpRunnable(this), delay);
	}

	private void setChannelLogo() {
		String channelId = BuyLimitChecker.getConfigValue("TD_CHANNEL_ID");
		// Comparison ignores case. An unmatched or missing channel keeps the layout's default
		// logo.
		if ("huawei".equalsIgnoreCase(channelId)) {
			logoImage.setImageResource(R.drawable.ic_splash_logo_huawei);
		} else if ("leshi".equalsIgnoreCase(channelId)) {
			logoImage.setImageResource(R.drawable.ic_letv);
		} else if ("baidu".equalsIgnoreCase(channelId)) {
			logoImage.setImageResource(R.drawable.ic_baidu_zhushou);
		} else if ("pp".equalsIgnoreCase(channelId)) {
			logoImage.setImageResource(R.drawable.ic_pp_zhushou);
		} else if ("qq".equalsIgnoreCase(channelId)) {
			logoImage.setImageResource(R.drawable.ic_yyb);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			// Returning true consumes the key, so back cannot close the splash.
			return true;//禁用返回键
		}
		return super.onKeyDown(keyCode, event);
	}
}
