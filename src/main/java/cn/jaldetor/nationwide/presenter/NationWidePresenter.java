/*
 * Drives the nationwide channel screen: it requests the category list, whose callback writes into
 * the model and view through the package-private fields, exposes those categories for tab
 * analytics, and forwards EventBus events about snack bar text and location state to the view.
 * registerEventBus and unregisterEventBus also start and stop the address manager's listener, so
 * they are meant to be called as a pair.
 */
package cn.jaldetor.nationwide.presenter;

import android.content.Context;

import cn.jaldetor.home.bean.Category;
import cn.jaldetor.home.presenter.BaseHomePresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.tracking.HomeState;
import cn.jaldetor.home.tracking.TextPairBean;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.nationwide.model.NationWideModel;
import cn.jaldetor.nationwide.view.NationWideView;
import cn.jaldetor.shoppingcart.interactor.CartInteractor;
import cn.jaldetor.util.FormatUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class NationWidePresenter extends BaseHomePresenter {

    /**
     * Package-private so CategoryCallback can update the view and model directly.
     */
    NationWideView view;
    NationWideModel model;
    private final String logTag = getClass().getSimpleName();


    public NationWidePresenter(NationWideView view) {
        this.view = view;
        this.model = new NationWideModel(view.getHostContext());
    }


    public void onStopLoading() {
        view.showLocating();
        AppAddressManager.getInstance().requestAddressInfo();
    }

    public void requestCategories() {
        view.hideChannelTabs();
        String url = "http://api.shop.example/v2/product/nationwide/category/";
        HttpClient.request(logTag, url, null, new CategoryCallback(this));
    }


    @Override
    public List<Category> getCategories() {
        return model.getCategories();
    }


    public void setEnabled(boolean enabled) {
        model.setEnabled(enabled);
    }


    /**
     * Guarded because EventBus throws on double registration. The address manager's listening
     * also starts only once per registration.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            AppAddressManager.getInstance().registerListener();
        }
    }

    /**
     * Should be paired with registerEventBus; the address manager's listening is released here too.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        AppAddressManager.getInstance().unregisterListener();
    }

    @Subscribe
    public void onHandleEvent(TextPairBean textPair) {
        String msg = textPair.rightText;
        // The snack bar's show flag is true only when the right text is non-empty; the text is
        // passed either way.
        view.showSnackBar(!FormatUtils.isEmptyText(msg), msg);
    }

    @Subscribe
    public void onHandleEvent(HomeState state) {
        // Success reports the checked flag with the label, failure reports the expanded flag with
        // the label.
        if (state.success) {
            view.onLocationSuccess(state.checked, state.label);
        } else {
            view.onLocationFailed(state.expanded, state.label);
        }
    }

    public void cancelRequests() {
        AppAddressManager.getInstance().stopLocationUpdates();
        HttpClient.cancel(this);
    }


    public void clearCartBadge() {
        CartInteractor.getInstance().syncAllCarts(-1);
    }

    public void onCategoryClicked(Context context, int position) {
        List<Category> categories = getCategories();
        // Positions at or past the list size are ignored, e.g. position 5 with five categories
        // records nothing; a valid category is tracked both as a channel view with the current
        // city code and as a slide switch.
        if (position < categories.size()) {
            String cityId = AppAddressManager.getCityCode();
            AnalyticsEvents.trackViewChannelProducts(context, categories.get(position).getInternal_id(), cityId);
            AnalyticsEvents.trackSlideSwitchChannel(context, categories.get(position).getInternal_id());
        }
    }

    public void onCategoryViewed(Context context, int position) {
        List<Category> categories = getCategories();
        // Same upper-bound check as onCategoryClicked; here only the channel click is tracked.
        if (position < categories.size()) {
            AnalyticsEvents.trackClickChannel(context, categories.get(position).getInternal_id());
        }
    }
}
