/*
 * One channel tab with a string id, a name, a group type, and a public isDefault int that is read
 * directly, with no accessor.
 */
package cn.jaldetor.home.bean;

/**
 * 首页栏目 (one channel tab), parsed from the category list by fastjson.
 */
public class Category {

    private String internal_id;
    private String name;
    private String group_type;
    /**
     * 1 marks the tab selected first.
     */
    public int isDefault;

    public Category() {
    }

    /**
     * Builds a tab from code with no internal_id, which stays null, and with isDefault left at 0,
     * so it is not marked as the first selected tab.
     */
    public Category(String name, String groupType) {
        this.name = name;
        this.group_type = groupType;
    }

    public String getInternal_id() {
        return internal_id;
    }

    public void setInternal_id(String internal_id) {
        this.internal_id = internal_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }
}
