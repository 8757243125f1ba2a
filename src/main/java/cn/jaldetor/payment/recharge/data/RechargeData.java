/*
 * Holds the balance screen's state, which RechargePresenter and its callbacks fill in: the billing
 * account, the balance and the store list.
 */
package cn.jaldetor.payment.recharge.data;

import cn.jaldetor.payment.recharge.bean.Balance;
import cn.jaldetor.payment.recharge.bean.BillingAccount;
import cn.jaldetor.vip.bean.StoreInfo;

import java.util.ArrayList;
import java.util.List;

public class RechargeData {
    private BillingAccount billingAccount;
    private Balance balance;
    private List<StoreInfo> storeList;
    private int page;

    {
        billingAccount = new BillingAccount();
        storeList = new ArrayList<>();
    }

    public BillingAccount getBillingAccount() {
        return billingAccount;
    }

    /**
     * Merges into the account object already held rather than swapping the reference.
     */
    public void updateBillingAccount(BillingAccount billingAccount) {
        this.billingAccount.updateData(billingAccount);
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public List<StoreInfo> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreInfo> storeList) {
        this.storeList = storeList;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
