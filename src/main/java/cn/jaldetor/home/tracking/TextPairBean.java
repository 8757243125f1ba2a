/*
 * Holds two immutable strings; the no-argument constructor sets both to empty strings rather than
 * null.
 */
package cn.jaldetor.home.tracking;

import cn.jaldetor.base.JsonBean;

public class TextPairBean extends JsonBean {
    public final String leftText;
    public final String rightText;

    public TextPairBean() {
        this.leftText = "";
        this.rightText = "";
    }

    public TextPairBean(String left, String right) {
        leftText = left;
        rightText = right;
    }
}
