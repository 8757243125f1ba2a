package cn.jaldetor.vip.bean;

/**
 * An invited user who brought income, as the income list shows it: the server's user record, plus
 * the row type and the day header (date, income of that day) that the list adds.
 */
public class ContributorsBean extends InvitationInfo.InvitationDetail.InvitedUsersBean {
    private int itemType;
    private String date;
    private int income_today;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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
}
