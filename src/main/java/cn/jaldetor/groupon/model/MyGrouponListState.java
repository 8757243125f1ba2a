/*
 * Paging state for the user's own group list: the accumulated entries, the page numbers the server
 * reports, the total count and a loading flag. MyGrouponListCallback fills it from each response,
 * replacing the list on some pages and appending on others. MyGrouponListPresenter reads pageNo to
 * work out the next page.
 */
package cn.jaldetor.groupon.model;

import cn.jaldetor.groupon.bean.MyGrouponListBean;

import java.util.ArrayList;
import java.util.List;

public class MyGrouponListState {
    private List<MyGrouponListBean.GroupListBean> groupList = new ArrayList<>();
    private int pages;
    private int pageNo;
    private int totalCount;
    private boolean loading;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MyGrouponListBean.GroupListBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<MyGrouponListBean.GroupListBean> groupList) {
        this.groupList = groupList;
    }

    /**
     * Adds the entries to whichever list object is current, including one passed earlier to
     * setGroupList.
     */
    public void appendGroupList(List<MyGrouponListBean.GroupListBean> groupList) {
        this.groupList.addAll(groupList);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
