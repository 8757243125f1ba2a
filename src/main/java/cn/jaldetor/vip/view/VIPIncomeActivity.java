/*
 * Shows the paged invitation income history in a list with pull-to-refresh and load-more.
 * pageIndex holds the page last requested: refresh resets it to 0, load-more advances it before
 * calling InvitedHistoryPresenter.loadHistory, and a failure steps it back. onHistoryLoaded
 * replaces the adapter contents for page 0, appends later pages, and closes load-more when a page
 * has no users or next_page is 0. The adapter holds the same presenter, whose stored history
 * drives the next-page checks.
 */
package cn.jaldetor.vip.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.vip.adapter.VIPIncomeDetailAdapter;
import cn.jaldetor.vip.api.InvitedHistoryPresenter;
import cn.jaldetor.vip.bean.InvitedHistory;
import cn.jaldetor.vip.widget.recyclerview.ExRecyclerView;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

public class VIPIncomeActivity extends BaseFragmentActivity implements
        MultiStateLayout.OnLoginListener, MultiStateLayout.OnRefreshListener,
        InvitedHistoryPresenter.InvitedHistoryCallback,ExRecyclerView.OnLoadMoreListener {

    private PtrMissFreshFrameLayout ptrLayout;
    private MultiStateLayout multiStateLayout;

    private VIPIncomeDetailAdapter incomeAdapter;
    private InvitedHistoryPresenter incomePresenter;
    private ExRecyclerView recyclerView;
    /**
     * Zero-based; onHistoryLoaded reads it to choose between refresh and append, so it must hold
     * the requested page when the response arrives.
     */
    int pageIndex = 0;

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, VIPIncomeActivity.class);
        activity.startActivity(starter);
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_income_layout);
        initViews();
        initPresenter();
    }

    private void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterTxt("收益统计");
        titleBar.setCenterVisibility(View.VISIBLE);

        recyclerView = (ExRecyclerView) findViewById(R.id.rv_vip_income_statistic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 1: vertical orientation
        linearLayoutManager.setOrientation(1);


        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        recyclerView.setOnLoadMoreListener(this);
        recyclerView.enableLoadMore();

        multiStateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        multiStateLayout.setOnLoginListener(this);
        multiStateLayout.setOnRefreshListener(this);

        ptrLayout = (PtrMissFreshFrameLayout) findViewById(R.id.ptr_order);
        ptrLayout.setPtrHandler(new IncomeRefreshHandler(this));
        stopRefreshing();
    }

    /**
     * The presenter must exist before the adapter receives it and before the first request; the
     * layout shows loading until a callback arrives.
     */
    private void initPresenter() {
        incomePresenter = new InvitedHistoryPresenter(this);
        incomeAdapter = new VIPIncomeDetailAdapter();
        incomeAdapter.setPresenter(incomePresenter);
        recyclerView.setAdapter(incomeAdapter);
        multiStateLayout.showLoading();
        loadIncomeData();
    }

    final void loadIncomeData() {
        incomePresenter.loadHistory(pageIndex);
    }

    private void stopRefreshing() {
        recyclerView.finishRefresh();
    }

    /**
     * Reloads the current page without resetting pageIndex.
     */
    @Override
    public void onLogin() {
        this.loadIncomeData();
    }

    /**
     * Back to page 0, so onHistoryLoaded replaces the list instead of appending.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        this.loadIncomeData();
    }

    /**
     * For example, after a refresh pageIndex is 0 and the adapter is refreshed; after two
     * load-mores it is 2 and the page is appended. The next_page test reads the presenter's
     * history, not the argument.
     */
    @Override
    public void onHistoryLoaded(InvitedHistory history) {
        multiStateLayout.showContent();
        ptrLayout.refreshComplete();
        if (pageIndex == 0) {
            incomeAdapter.refresh(history);
        } else {
            incomeAdapter.append(history);
        }
        stopRefreshing();
        if (CollectionUtils.isEmpty(history.getInvited_users())) {
            stopLoadMore();
        }

        if (incomePresenter.getHistory().getNext_page() == 0){
            recyclerView.finishLoadMore();
        }

    }

    private void stopLoadMore() {
        recyclerView.finishLoadMore();
    }

    /**
     * Steps back the index that onLoadMore advanced, so a retry asks for the same page; at 0 it
     * stays 0. A failure on any page, later ones included, shows the full error state.
     */
    @Override
    public void onLoadFailed(String errMsg) {
        if (pageIndex > 0) {
            pageIndex--;
        }
        ptrLayout.refreshComplete();
        multiStateLayout.showError();
    }

    @Override
    public void onLoadMore(ExRecyclerView view) {
        recyclerView.beginLoadMore();
        // 加载数据
        // Before the first page has arrived there is no next_page to go by.
        if (incomePresenter.getHistory() != null && incomePresenter.getHistory().getNext_page()!=0){
            // pageIndex advances before the request; onLoadFailed steps it back.
            pageIndex++;
            this.loadIncomeData();
        }else {
            // With no first page yet, or with next_page at 0, load-more closes at once without a
            // request.
            recyclerView.finishLoadMore();
        }
    }
}
