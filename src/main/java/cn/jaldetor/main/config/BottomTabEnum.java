package cn.jaldetor.main.config;

import java.util.Locale;

/**
 * 底部tab, in bar order: the index is the tab's position in MainActivity's bottom bar.
 */
public enum BottomTabEnum {
    INDEX(0), NATION_WIDE(1), VIP(2), CART(3), INDIVIDUAL_CENTER(4);

    private final int index;

    BottomTabEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 统计用的tab名, e.g. "cart"
     */
    public String getTag() {
        return name().toLowerCase(Locale.US);
    }
}
