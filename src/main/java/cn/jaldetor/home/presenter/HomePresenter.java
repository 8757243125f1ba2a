/*
 * Drives the home screen by requesting the category list, letting CategoryCallback fill the
 * HomeModel and the view's tabs, and turning tab clicks into analytics events. It subscribes to
 * EventBus for notice and state events and coordinates AppAddressManager across the screen
 * lifecycle. onStart and onStop are paired so the bus registration and the address listener are
 * released. onDestroy stops location updates and cancels requests tagged with this presenter.
 */
package cn.jaldetor.home.presenter;

import android.content.Context;

import cn.jaldetor.home.bean.Category;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.tracking.HomeState;
import cn.jaldetor.home.tracking.TextPairBean;
import cn.jaldetor.home.model.HomeModel;
import cn.jaldetor.home.view.HomeView;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.FormatUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class HomePresenter extends BaseHomePresenter {

	private final String tag = getClass().getSimpleName();

	/**
	 * The view and model are package-visible so CategoryCallback can update them directly.
	 */
	HomeView view;

	HomeModel model;

	public HomePresenter(HomeView view) {
		this.view = view;
		model = new HomeModel(view.getViewContext());
	}

	public void onPause() {
		view.refreshAddress();
		AppAddressManager.getInstance().requestAddressInfo();
	}

	public void loadCategories() {
		view.showLoading();
		// The presenter is the request tag, which is what HttpClient.cancel(this) in onDestroy
		// matches.
		HttpClient.request(this, "http://api.grocery.example/v2/product/category/", null, new CategoryCallback(this));
	}

	@Override
	public List<Category> getCategories() {
		return model.getCategories();
	}

	public boolean isLoaded() {
		return model.isEnabled();
	}

	public void setLoaded(boolean loaded) {
		model.setEnabled(loaded);
	}

	public void onStart() {
		// The guard keeps a second onStart from registering twice, and the address listener is
		// registered only in that same branch.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
			AppAddressManager.getInstance().registerListener();
		}
	}

	public void onStop() {
		EventBus.getDefault().unregister(this);
		AppAddressManager.getInstance().unregisterListener();
	}

	@Subscribe
	public void onHandleEvent(TextPairBean textPairBean) {
		String left = textPairBean.leftText;

		boolean state = FormatUtils.isEmptyText(left);
		// The notice shows only when leftText has text, and that text is passed along.
		view.showNotice(!state, left);
	}

	@Subscribe
	public void onHandleEvent(HomeState homeState) {
		// A true success picks the checked display; otherwise the expanded flag is shown with the
		// same label.
		if (homeState.success) {
			view.showChecked(homeState.checked, homeState.label);
		} else {
			view.showExpanded(homeState.expanded, homeState.label);
		}
	}

	public void onDestroy() {
		//地址管理器停止更新
		AppAddressManager.getInstance().stopLocationUpdates();
		//请求网络数据停止
		HttpClient.cancel(this);
	}

	public void resetCartCount() {
		CartInteractor.getInstance().syncAllCarts(-1);
	}


	public void onCategoryClicked(Context context, int index) {
		List<Category> categories = getCategories();
		// An index at or past the list size is ignored, so no event is sent.
		if (index < categories.size()) {
			String city = AppAddressManager.getCityCode();
			AnalyticsEvents.trackViewChannelProducts(context, categories.get(index).getInternal_id(), city);
			AnalyticsEvents.trackSlideSwitchChannel(context, categories.get(index).getInternal_id());
		}
	}

	public void openCategoryPage(Context context, int index) {
		List<Category> categories = getCategories();
		if (index < categories.size()) {
			AnalyticsEvents.trackClickChannel(context, categories.get(index).getInternal_id());
		}
	}

	public void openSearchPage(Context context, String search) {
		AnalyticsEvents.trackPullSwitchChannel(context, search);
	}
}
