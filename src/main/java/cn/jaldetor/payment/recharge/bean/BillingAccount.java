package cn.jaldetor.payment.recharge.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the balance bills, merged into the pages already shown.
 */
public class BillingAccount {
    public List<ResultsEntity> results = new ArrayList<>();
    public int page_no;
    public int page_size;

    /**
     * Takes a page from the server: the first page replaces the bills, later pages are appended.
     */
    public void updateData(BillingAccount page) {
        if (page.page_no <= 0) {
            results.clear();
        }
        if (page.results != null) {
            results.addAll(page.results);
        }
        page_no = page.page_no;
        page_size = page.page_size;
    }

    /** One bill: what changed the balance, by how much, and when. */
    public static class ResultsEntity {
        public String change_type_name;
        public int amount;
        public String data;
        public String trade_no;
        public int seq_flag;
    }
}
