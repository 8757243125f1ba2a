/*
 * Pairs a date with that date's income and its contributors; it is the element type of
 * InvitedHistory.invited_users and is unrelated to the nested
 * InvitationInfo.InvitationDetail.InvitedUsersBean with the same simple name.
 */
package cn.jaldetor.vip.bean;

import java.util.List;

public class InvitedUsersBean {

    private String date;
    private int income_today;
    private List<ContributorsBean> contributors;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIncome_today() {
        return income_today;
    }

    public void setIncome_today(int income_today) {
        this.income_today = income_today;
    }

    public List<ContributorsBean> getContributors() {
        return contributors;
    }

    public void setContributors(List<ContributorsBean> contributors) {
        this.contributors = contributors;
    }
}
