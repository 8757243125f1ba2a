/*
 * Lists the user's own group buys. A MyGrouponListPresenter created in initViews loads the pages,
 * and the view callbacks answer by notifying the adapter, switching the multi-state layout and
 * updating the load-more footer. Pull-to-refresh, login success, refresh requests and
 * binding-phone events of type 1 all reload page 0, while the retry action loads the next page.
 * The fragment registers on the default EventBus after its views are created. onDestroy
 * unregisters it and also releases and stops the presenter.
 */
package cn.jaldetor.groupon.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragment;
import cn.jaldetor.base.LoginCallback;
import cn.jaldetor.groupon.adapter.MyGrouponListAdapter;
import cn.jaldetor.groupon.presenter.MyGrouponListPresenter;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.login.BindingPhoneNumActivity;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.mine.event.MineRefreshEvent;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

public class MyGrouponFragment extends BaseFragment implements LoginCallback,GrouponFragment.RefreshListener
        ,GrouponProductView,MultiStateLayout.OnLoginListener
        ,MultiStateLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener{
    private LoadMoreListView listView;
    private MyGrouponListAdapter adapter;
    private View rootView;
    MyGrouponListPresenter presenter;
    private MultiStateLayout multiStateLayout;
   private PtrMissFreshFrameLayout ptrLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        return inflater.inflate(R.layout.activity_my_groupon, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
        // Guarded because register throws when the subscriber is already registered, which can
        // happen if the view is recreated without onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.logInfo(tag, "onHiddenChanged = "+hidden);
    }

    /**
     * Only valid after onViewCreated has stored rootView.
     */
    private View findViewById(int id) {
        return  rootView.findViewById(id);
    }

    private void initViews() {

        listView=(LoadMoreListView) findViewById(R.id.lv_my_order);
        listView.setOnLoadMoreListener(this);

        multiStateLayout=(MultiStateLayout) findViewById(R.id.multi_state_layout_new);

        multiStateLayout.setOnRefreshListener(this);
        ptrLayout = (PtrMissFreshFrameLayout) findViewById(R.id.ptr_order);
        ptrLayout.setPtrHandler(new MyGrouponPtrHandler(this));
        ptrLayout.disableWhenHorizontalMove(true);

        // A presenter left from an earlier view is taken off order updates, has its requests
        // cancelled and its registration removed before a new one replaces it.
        if (presenter != null) {
            releasePresenter();
            presenter.cancelRequests();
            presenter.unregister();
        }
        presenter=new MyGrouponListPresenter(this);
        presenter.register();

        adapter = new MyGrouponListAdapter(getActivity(),presenter);
        listView.setAdapter(adapter);

        multiStateLayout.setOnLoginListener(this);
    }


    /**
     * start and end are not used; the whole list is redrawn.
     */
    @Override
    public void updatePage(int start, int end) {
        adapter.notifyDataSetChanged();
        multiStateLayout.setViewState(0);
    }

    @Override
    public void onLoadMore() {
        multiStateLayout.setEmptyText("您还未参加过团购，马上去开团吧");
        multiStateLayout.setViewState(2);
    }

    @Override
    public void onRefreshDone() {
        ptrLayout.refreshComplete();
        multiStateLayout.setViewState(1);
    }

    @Override
    public void selectTab(int id) {

    }

    @Override
    public void ensureProgressDialog() {
        listView.loadFailed();
    }

    @Override
    public void showLoadingView() {
        listView.showLoading();
    }

    @Override
    public void hideLoadingView() {
        listView.loadComplete();
    }

    @Override
    public void refreshProducts() {
        // Closes the pull header first, then refreshes the order state and sets the footer from
        // hasMoreData.
        ptrLayout.refreshComplete();
        refreshList();
        if (!hasMoreData()) {
            listView.showNoMore();
        } else {
            listView.showLoading();
        }
    }

    /**
     * Uses the same three steps as binding-phone types 2 and 3, so both paths show the
     * unbound-phone error layout.
     */
    @Override
    public void showNetworkError() {
        multiStateLayout.setViewState(3);
        multiStateLayout.setErrorViewResId(R.layout.layout_page_not_bind_phone_error);
        multiStateLayout.setViewState(1);
    }

    /**
     * More pages remain while fewer groups are loaded than the reported total: 20 of 35 gives
     * true, 35 of 35 gives false.
     */
    private boolean hasMoreData() {
        return presenter.getGroupList().size() < presenter.getTotalCount();
    }
    @Override
    public void onStart() {
        super.onStart();
        presenter.setLoading(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.setLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the cleanup in initViews, and also removes the EventBus registration made in
        // onViewCreated.
        releasePresenter();
        presenter.cancelRequests();
        presenter.unregister();
        unregisteBusEvent();
    }

    private void unregisteBusEvent() {
        // Unregisters only if the registration from onViewCreated actually happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The retry action loads the next page, not page 0.
     */
    @Override
    public void onRefresh() {
        multiStateLayout.setViewState(3);
        presenter.loadNextPage();
    }

    @Override
    public void onLoginSuccess() {
        presenter.loadPage(0);
    }

    @Override
    public void onLoginCancel() {
        multiStateLayout.showNotLogin();
    }

    private void refreshList() {
        // The first call starts listening for order changes; later calls instead ask the presenter
        // to notify order status 0.
        if (!presenter.isOrderListening()) {
            presenter.registerOrderListener();
        } else {
            presenter.notifyOrderStatus(0);
        }
    }

    private void releasePresenter() {
        presenter.unregisterOrderListener();
    }

    @Override
    public void onLoadMore(LoadMoreListView loadMoreListView) {
        if (hasMoreData()) {
            presenter.loadNextPage();
        } else {
            listView.showNoMore();
        }
    }

    @Override
    public void showTabTitle(int id, String message) {}

    @Subscribe
    public void onHandleEvent(final BindingPhoneNumActivity.BindingPhoneEvent bindingInfo) {
        AppLogger.logInfo(tag, "handlerPhoneBindResEvent...bindingInfo:" + bindingInfo);
        if (null != bindingInfo) {
            // Type 1 reloads page 0, types 2 and 3 show the unbound-phone error layout, and other
            // types are ignored; a null event does nothing.
            switch (bindingInfo.getType()) {
                case 1:
                    AppLogger.logInfo(tag, "cancel");
                    presenter.loadPage(0);
                    break;
                case 2:
                case 3:
                    AppLogger.logInfo(tag, "cancel");
                    multiStateLayout.setViewState(3);
                    multiStateLayout.setErrorViewResId(R.layout.layout_page_not_bind_phone_error);
                    multiStateLayout.setViewState(1);
                    break;
                default:
                    break;
            }
        }

    }

    @Subscribe
    public void onHandleEvent(MineRefreshEvent event) {

        // Any MineRefreshEvent switches to the not-logged-in view, whatever the event carries.
        multiStateLayout.showNotLogin();
    }

    /**
     * Performs the same reload of page 0 as pull-to-refresh and login success.
     */
    @Override
    public void onRefreshRequested() {
        presenter.loadPage(0);
    }

    @Override
    public void onLogin() {
        LoginActivity.start(getActivity(),1);
    }

}
