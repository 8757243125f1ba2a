/*
 * Drives the balance screen by chaining loads: loadBalance stores the balance, then loads stores,
 * whose onStoreInfoLoaded stores the list and requests the first bill page; loadNextBillPage
 * appends later pages. All results go to RechargeData and MyBalanceView, and release cancels both
 * this presenter's requests and the store loader.
 */
package cn.jaldetor.payment.recharge.presenter;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.payment.recharge.bean.Balance;
import cn.jaldetor.payment.recharge.bean.BillingAccount;
import cn.jaldetor.payment.recharge.data.RechargeData;
import cn.jaldetor.payment.recharge.view.MyBalanceView;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.vip.api.StoreInfoPresenter;
import cn.jaldetor.vip.bean.StoreInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargePresenter implements StoreInfoPresenter.StoreInfoCallback {
    /**
     * Package-private so the callbacks can reach the view and the data.
     */
    MyBalanceView view;
    RechargeData data;

    private StoreInfoPresenter vipPresenter;

    public RechargePresenter(MyBalanceView view) {
        this.view = view;
        data = new RechargeData();
        vipPresenter = new StoreInfoPresenter(this);
    }

    public void loadBalance() {
        String url = "https://vip.shop.example/v1/recharge/account/balance";
        HttpClient.request(this, url, null, new BalanceCallback(this));
    }

    public void loadStores(){
        vipPresenter.loadStoreInfo();
    }

    public void loadFirstBillPage() {
        // The first page is fixed at page 0 and size 20; append false makes BillCallback redraw
        // the balance section.
        requestBills("0", "20", false);
    }

    public void loadNextBillPage() {
        // Pre-increments page_no on the shared account before sending, so a page_no of 0 requests
        // "1"; the increment stays even if the request fails, and the size reuses the account's
        // page_size.
        requestBills(String.valueOf(++getBillingAccount().page_no), String.valueOf(getBillingAccount().page_size), true);
    }

    private void requestBills(String page, String size, boolean enableAutoLoad) {
        String url = "https://vip.shop.example/v1/recharge/bill/search";
        Map<String, String> params = HttpClient.buildParams("page_no", page, "page_size", size);
        // Empty view visibility follows the append flag: hidden for a first page, set visible for
        // a next page.
        view.setEmptyViewVisible(enableAutoLoad);
        HttpClient.request(this, url, params, new BillCallback(this, enableAutoLoad));
    }

    public void useInviteCode(String inviteCode) {
        String useInviteCodeUrl = "https://vip.shop.example/web20/user/useInviteCode";
        HashMap<String, String> jsonObject = new HashMap<>();
        jsonObject.put("inviteCode", inviteCode);
        view.showNoData();
        HttpClient.request(this, useInviteCodeUrl, jsonObject, new InviteCodeCallback(this));
    }

    public BillingAccount getBillingAccount() {
        return data.getBillingAccount();
    }

    public Balance getBalance() {
        return data.getBalance();
    }

    public List<StoreInfo> getStoreList() {
        return data.getStoreList();
    }

    public int getPage() {
        return data.getPage();
    }

    public void setPage(int page) {
        data.setPage(page);
    }

    public void onStoreSelected(StoreInfo store){
        view.showStoreInfo(store);
    }

    public boolean hasBanner() {
        final Balance balance = getBalance();
        // False before the balance call succeeds, since balance is null until then.
        return balance != null && !CollectionUtils.isEmpty(balance.banner);
    }

    @Override
    public void onStoreInfoLoaded(List<StoreInfo> stores) {
        data.setStoreList(stores);
        loadFirstBillPage();
    }

    @Override
    public void onLoadFailed(String message) {
        view.showBalance(message);
    }

    public void release(){
        HttpClient.cancel(this);
        vipPresenter.cancel();
    }
}
