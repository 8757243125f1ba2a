/*
 * Holds a checked flag, an expanded flag and a label, and passes the first constructor argument to
 * the JsonBean parent constructor.
 */
package cn.jaldetor.home.tracking;

import cn.jaldetor.base.JsonBean;

public class HomeState extends JsonBean {
    public boolean checked;
    public boolean expanded;
    public String label;

    public HomeState(boolean baseFlag, boolean checked, boolean expanded, String label) {
        super(baseFlag);
        this.checked = checked;
        this.expanded = expanded;
        this.label = label;
    }
}
