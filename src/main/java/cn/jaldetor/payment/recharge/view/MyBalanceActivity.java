/*
 * Shows the balance screen: a header with tabs added to a paged list, pull to refresh, and an
 * invite-code field. onCreate builds both presenters and starts loadBalance. RechargePresenter
 * answers through the MyBalanceView methods below. Choosing a store card goes through
 * showStoreInfo to passwordPresenter.onPrepare, which drives the RechargeFlow callbacks. Results
 * from the screens opened here are passed on in onActivityResult, and onDestroy releases both
 * presenters.
 */
package cn.jaldetor.payment.recharge.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.payment.pwd.view.BindPayPhoneActivity;
import cn.jaldetor.payment.recharge.adapter.BillingAccountAdapter;
import cn.jaldetor.payment.recharge.bean.BillingAccount;
import cn.jaldetor.payment.recharge.bean.RechargeCard;
import cn.jaldetor.payment.recharge.presenter.RechargePasswordPresenter;
import cn.jaldetor.payment.recharge.presenter.RechargePresenter;
import cn.jaldetor.payment.recharge.widget.BalanceHeaderLayout;
import cn.jaldetor.payment.recharge.widget.BalanceTabLayout;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.vip.bean.StoreInfo;
import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

/**
 * My balance: the balance with its banners, the store cards (tab 0) and the bills (tab 1, paged),
 * pull to refresh, and an invite code to use.
 */
public class MyBalanceActivity extends BaseFragmentActivity implements MyBalanceView,
        BalanceTabLayout.TabChangedListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Holds the balance, the bills and the current tab; the list adapter is given the same
     * instance.
     */
    RechargePresenter presenter;
    /** A store card is recharged only after the pay-password check (else the pay phone is bound first). */
    private RechargePasswordPresenter passwordPresenter;
    /**
     * Set in showStoreInfo just before onPrepare; RechargeFlow.getSelectedStore reads it back.
     */
    private StoreInfo selectedStore;
    private PtrMissFreshFrameLayout refreshLayout;
    private LoadMoreListView listView;
    private BalanceHeaderLayout headerLayout;
    private BillingAccountAdapter adapter;
    private EditText inviteCodeInput;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyBalanceActivity.class));
    }

    public static void startFromFragment(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), MyBalanceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt(getString(R.string.my_balance));
        presenter = new RechargePresenter(this);
        // RechargeFlow is an inner class, so its callbacks can reach this activity's presenter and
        // selected store.
        passwordPresenter = new RechargePasswordPresenter(new RechargeFlow());

        refreshLayout = (PtrMissFreshFrameLayout) findViewById(R.id.ptr_my_balance);
        refreshLayout.setPtrHandler(new BalancePtrHandler(this));
        listView = (LoadMoreListView) findViewById(R.id.lv_my_balance);
        // Inflated against the list without attaching, so it gets list layout parameters and then
        // scrolls with the rows as a header.
        headerLayout = (BalanceHeaderLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_balance_header, listView, false);
        headerLayout.setOnTabChangedListener(this);
        listView.addHeaderView(headerLayout);
        adapter = new BillingAccountAdapter(this, presenter);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);

        inviteCodeInput = (EditText) findViewById(R.id.et_invite_code);
        // This activity is the button's listener; onClick handles this button and passes any other
        // view to super.
        findViewById(R.id.btn_use_invite_code).setOnClickListener(this);
        presenter.loadBalance();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_use_invite_code) {
            String code = inviteCodeInput.getText().toString().trim();
            // A blank or empty code is ignored without a message.
            if (!FormatUtils.isEmptyText(code)) {
                presenter.useInviteCode(code);
            }
            // Returns so that super.onClick does not also handle the button.
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onTabSelected(int dest) {
        // The tab index becomes the presenter's page: 0 shows the cards, anything else the bills.
        presenter.setPage(dest);
        adapter.notifyDataSetChanged();
        // the end of this tab asks again: no more after the cards, the next page of bills
        listView.loadComplete();
    }

    @Override
    public void onLoadMore(LoadMoreListView view) {
        // Only the bills tab pages; on the cards tab, or when no page can follow, the list shows
        // its no-more state.
        if (presenter.getPage() != 0 && hasMoreBills()) {
            presenter.loadNextBillPage();
        } else {
            listView.showNoMore();
        }
    }

    /** The bills carry no page count: only a full last page may have a next one. */
    private boolean hasMoreBills() {
        BillingAccount account = presenter.getBillingAccount();
        // page_no starts at 0, as updateData clears on page 0. With page_size 20 and page_no 1, 40
        // bills allow a next page and 35 do not. A page_size of 0 never allows one.
        return account.page_size > 0 && account.results.size() >= (account.page_no + 1) * account.page_size;
    }

    @Override
    public void showStoreInfo(StoreInfo storeInfo) {
        // Without a store or its internal_id, the user is asked to pick a card and no password
        // check starts.
        if (storeInfo == null || FormatUtils.isEmptyText(storeInfo.internal_id)) {
            ScreenUtils.showToast("请选择储值卡");
            return;
        }
        selectedStore = storeInfo;
        passwordPresenter.onPrepare();
    }

    /** What the pay-password check drives; its refreshBalance opens the pay-phone binding. */
    private class RechargeFlow implements RechargePasswordPresenter.RechargeFlowView {
        @Override
        public void showLoading() {
            showLoadingDialog(true);
        }

        @Override
        public void hideLoading() {
            hideLoadingDialog(true);
        }

        @Override
        public void startRecharge(RechargeCard rechargeCard) {
            // A null card opens nothing.
            if (rechargeCard != null) {
                RechargeActivity.startForResult(MyBalanceActivity.this, rechargeCard);
            }
        }

        @Override
        public StoreInfo getSelectedStore() {
            return selectedStore;
        }

        @Override
        public void onRechargeSuccess() {
            // Reloads so the header shows the balance after the recharge.
            presenter.loadBalance();
        }

        @Override
        public void refreshBalance() {
            BindPayPhoneActivity.start(MyBalanceActivity.this);
        }
    }

    @Override
    public void showBalance(String balance) {
        // Ends the pull-to-refresh indicator before showing the result.
        refreshLayout.refreshComplete();
        ScreenUtils.showToast(balance);
    }

    @Override
    public void showBalanceDetail(String countText, String tips, String remark) {
        hideLoadingDialog(true);
        // Runs after an invite code is used: it clears the field, shows the tips and reloads the
        // balance.
        inviteCodeInput.setText("");
        ScreenUtils.showToast(tips);
        presenter.loadBalance();
    }

    @Override
    public void showNoData() {
        showLoadingDialog(true);
    }

    @Override
    public void refreshBalance() {
        refreshLayout.refreshComplete();
        // Reads the value the presenter just loaded.
        headerLayout.setBalance(presenter.getBalance());
        // the store cards are drawn again from the list just loaded
        adapter.notifyBalanceChanged();
    }

    @Override
    public void showError(String errMsg) {
        hideLoadingDialog(true);
        ScreenUtils.showToast(errMsg);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.refreshComplete();
        if (enabled) {
            listView.loadFailed();
        }
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            listView.showLoading();
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.refreshComplete();
        adapter.notifyDataSetChanged();
        // Resets the list footer, so the next scroll to the end calls onLoadMore again.
        listView.loadComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens opened through RechargeFlow, such as RechargeActivity.startForResult,
        // arrive here and are passed on to the password presenter.
        passwordPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Both presenters are released before super.onDestroy, so their pending work stops while
        // the views still exist.
        presenter.release();
        passwordPresenter.onDestroy();
        super.onDestroy();
    }
}
