package cn.jaldetor.main.config;

import java.util.Locale;

/**
 * 底部tab, in bar order: the index is the tab's position in MainActivity's bottom bar.
 */
public enum BottomTabEnum {
    INDEX(0, "首页"), NATION_WIDE(1, "全国送"), VIP(2, "会员"), CART(3, "购物车"), INDIVIDUAL_CENTER(4, "我的");

    private final int index;
    private final String title;

    BottomTabEnum(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    /** The tab's label in the bottom bar. */
    public String getTitle() {
        return title;
    }

    /**
     * 统计用的tab名, e.g. "cart"
     */
    public String getTag() {
        return name().toLowerCase(Locale.US);
    }
}
