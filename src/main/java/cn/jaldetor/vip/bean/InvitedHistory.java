/*
 * Holds one page of invitation income history: a total amount, an order count, the next page
 * number and a list of top-level InvitedUsersBean entries.
 */
package cn.jaldetor.vip.bean;

import java.util.List;

public class InvitedHistory {

    private int invited_amount_total;
    private int invited_orders_count;
    /**
     * VIPIncomeActivity treats 0 as no further page and closes load-more; any other value lets
     * onLoadMore request the next pageIndex.
     */
    private int next_page;
    private List<InvitedUsersBean> invited_users;

    public int getInvited_amount_total() {
        return invited_amount_total;
    }

    public void setInvited_amount_total(int invited_amount_total) {
        this.invited_amount_total = invited_amount_total;
    }

    public int getInvited_orders_count() {
        return invited_orders_count;
    }

    public void setInvited_orders_count(int invited_orders_count) {
        this.invited_orders_count = invited_orders_count;
    }

    public List<InvitedUsersBean> getInvited_users() {
        return invited_users;
    }

    public void setInvited_users(List<InvitedUsersBean> invited_users) {
        this.invited_users = invited_users;
    }

    public int getNext_page() {
        return next_page;
    }

    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }
}
